package custom.api

import com.google.gson.annotations.SerializedName

/**
 * ログインリクエスト
 */
data class LoginRequest(
    @SerializedName("Key")
    var key: String? = null,

    @SerializedName("CId")
    var cid: String? = null,

    @SerializedName("LoginId")
    var loginId: String? = null,

    @SerializedName("Password")
    var password: String? = null
)
