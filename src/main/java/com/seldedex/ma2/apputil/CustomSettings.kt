/*
 * Top-level getters for build settings. The API endpoint and key come from system properties, with
 * local fallbacks, and every page URL is built by appending a path to the endpoint. The endpoint
 * must end with a slash, because the paths are appended without one.
 */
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

/**
 * Example: an endpoint E that ends in "/" gives E + "withdrawal/".
 */
fun getCustomWithdrawalUrl(): String = getCustomApiEndpoint() + "withdrawal/"

fun getCustomEmployeeViewUrl(): String = getCustomApiEndpoint() + "employee/"

/* Shop search tag ids of the salon brands, as the shop data carries them. */
fun getCustomShopSearchTabIdRaffine(): Int = 1
/**
 * Each brand id is a fixed constant, not read from the shop data, so it must be kept equal to the
 * ids that data carries.
 */
fun getCustomShopSearchTabIdPlus(): Int = 2
fun getCustomShopSearchTabIdPetit(): Int = 3
fun getCustomShopSearchTabIdGrand(): Int = 4
fun getCustomShopSearchTabIdBb(): Int = 5
fun getCustomShopSearchTabIdNatural(): Int = 6
fun getCustomShopSearchTabIdTherapy(): Int = 7
fun getCustomShopSearchTabIdFoot(): Int = 8
fun getCustomShopSearchTabIdRefle(): Int = 9

fun getDefaultDeploymentEnvironment(): DevelopmentEnvironment = DevelopmentEnvironment.SANDBOX_STAGING
