package com.seldedex.ma2.app

/**
 * スタンプカード詳細画面（MAApplication.addRoutesFromApp で登録）
 */
class StampCardDetailWithGpsActivity : PlainScreenActivity()
