package com.seldedex.ma2.app

/**
 * スタンプカード一覧画面（MAApplication.addRoutesFromApp で登録）
 */
class StampCardListWithGpsActivity : PlainScreenActivity()
