package custom.api

import com.google.gson.annotations.SerializedName

/**
 * メール登録時のAPI
 */
data class RegisterEmailRequest(
    @SerializedName("Key")
    var key: String? = null,
    @SerializedName("CId")
    var cid: String? = null,
    @SerializedName("AccessToken")
    var accessToken: String? = null,
    @SerializedName("Email")
    var email: String? = null,
    @SerializedName("ReEmail")
    var reEmail : String? = null
)
