/*
 * Holds a member update as a Gson-mapped body, with each property bound to the JSON key named in
 * its annotation.
 */
package custom.api

import com.google.gson.annotations.SerializedName

/**
 * Carries AccessToken alongside Key and CId; all fields are mutable and nullable, so unset values
 * stay null.
 */
data class UpdateMemberRequest(
    @SerializedName("Key") var key: String? = null,
    @SerializedName("CId") var cid: String? = null,
    @SerializedName("AccessToken") var accessToken: String? = null,
    @SerializedName("MyPageName") var myPageName: String? = null,
    @SerializedName("MyPageNameYomi") var myPageNameYomi: String? = null,
    @SerializedName("CardCode") var cardCode: String? = null,
    @SerializedName("Password") var password: String? = null,
    @SerializedName("RePassword") var rePassword: String? = null,
    @SerializedName("Tel") var tel: String? = null
)
