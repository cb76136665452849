package com.seldedex.ma2.app

/**
 * スタンプカード・スタンプラリーの QR コードリーダー画面（MAApplication.addRoutesFromApp で登録）
 */
class BasicCodeReaderActivity : PlainScreenActivity()
