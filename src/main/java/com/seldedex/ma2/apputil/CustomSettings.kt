package com.seldedex.ma2.apputil

import com.seldedex.ma2.core.DevelopmentEnvironment

/*
 * Build settings read once by AppSettings. The salon's API and its web pages are served from one
 * endpoint, set with the system properties salon.api.endpoint and salon.api.key.
 */

fun getCustomApiEndpoint(): String = System.getProperty("salon.api.endpoint", "http://127.0.0.1:8089/")

fun getCustomApiKey(): String = System.getProperty("salon.api.key", "salon-local-key")

/** My page; every URL that starts with it is opened with the member's login posted. */
fun getCustomMyPageUrl(): String = getCustomApiEndpoint() + "mypage/"

/** The web booking section of my page. */
fun getCustomMyPageWebBookingUrl(): String = getCustomMyPageUrl() + "#web_booking"

/** The booking section of my page, opened from a booking's detail. */
fun getCustomMyPageFromBookingUrl(): String = getCustomMyPageUrl() + "#booking"

fun getCustomWithdrawalUrl(): String = getCustomApiEndpoint() + "withdrawal/"

fun getCustomEmployeeViewUrl(): String = getCustomApiEndpoint() + "employee/"

/* Shop search tag ids of the salon brands, as the shop data carries them. */
fun getCustomShopSerchTabIdRaffine(): Int = 1
fun getCustomShopSerchTabIdPlus(): Int = 2
fun getCustomShopSerchTabIdPetit(): Int = 3
fun getCustomShopSerchTabIdGrand(): Int = 4
fun getCustomShopSerchTabIdBb(): Int = 5
fun getCustomShopSerchTabIdNatural(): Int = 6
fun getCustomShopSerchTabIdTherapy(): Int = 7
fun getCustomShopSerchTabIdFoot(): Int = 8
fun getCustomShopSerchTabIdRefle(): Int = 9

fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment = DevelopmentEnvironment.SANDBOX_STAGING
