package com.seldedex.ma2.app

/**
 * スタンプラリー一覧画面（MAApplication.addRoutesFromApp で登録）
 */
class StampRallyListWithGpsActivity : PlainScreenActivity()
