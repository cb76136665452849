package com.seldedex.ma2.app

/**
 * スタンプラリーのスポット一覧画面（MAApplication.addRoutesFromApp で登録）
 */
class BasicStampRallySpotListViewActivity : PlainScreenActivity()
