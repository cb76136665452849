package custom.api

import com.google.gson.annotations.SerializedName

/**
 * 予約取消リクエスト
 */
data class CancelBookingRequest(

    /**
     * Key
     */
    @SerializedName("Key")
    var key: String? = null,

    /**
     * Cid
     */
    @SerializedName("CId")
    var cid: String? = null,

    /**
     * アクセストークン
     */
    @SerializedName("AccessToken")
    var accessToken: String? = null,

    /**
     * 予約ID
     */
    @SerializedName("Id")
    var id: Int? = null
)
