package com.seldedex.ma2.app

/**
 * スタンプラリー詳細画面（MAApplication.addRoutesFromApp で登録）
 */
class StampRallyDetailWithGpsActivity : PlainScreenActivity()
