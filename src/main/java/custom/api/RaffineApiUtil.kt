/*
 * Wraps the Retrofit service RaffineApi so that each endpoint can be called with an RxJava 1
 * Observer supplied by the caller. Every exec method builds a new client and Retrofit instance
 * through getApi. It then starts the request on a new thread and hands the outcome to the observer
 * on the Android main thread. A 2xx reply delivers its parsed body, and any other HTTP status has
 * its error body parsed by Gson into the same result type, so both arrive through onNext; onError
 * gets only the failures that the error lambda receives. No state is kept between calls: the
 * endpoint, the API key and the CId are read from AppSettings and NautilusIdentify each time a
 * request is built.
 */
package custom.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.identify.NautilusIdentify
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.InputStreamReader

@Suppress("SpellCheckingInspection")
object RaffineApiUtil {

    /** OkHttpClient を作る */
    private fun okHttpClient(): OkHttpClient {
        // Application interceptor that adds a form-urlencoded Content-Type header to every request
        // this client sends. It is registered before the logging interceptor, so the logged
        // headers already include it.
        val httpHeader = Interceptor { chain ->
            val original = chain.request()
            // newBuilder starts from a copy of the original request, so the URL, method and body
            // stay as Retrofit built them and only the header is added.
            val requestBuilder = original.newBuilder()
            requestBuilder.addHeader(
                "Content-Type",
                "application/x-www-form-urlencoded"
            )
            val request = requestBuilder.build()
            // proceed passes the modified request on to the next interceptor and returns that
            // interceptor's response unchanged.
            chain.proceed(request)
        }

        // リクエストボディには認証情報が含まれるため、ボディはログに出さない
        return OkHttpClient.Builder()
            .addInterceptor(httpHeader)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
            .build()
    }

    /** RaffineApi を作って返す */
    private fun getApi(): RaffineApi {
        // Runs once per exec call, so each request gets a new OkHttpClient and Retrofit, and a
        // change to AppSettings.customEndPoint applies from the next call on. Retrofit rejects a
        // base URL that does not end in a slash. serializeNulls makes this Gson write null fields
        // as JSON null instead of dropping them when it serializes.
        return Retrofit.Builder()
            .client(okHttpClient())
            .baseUrl(AppSettings.customEndPoint)
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().serializeNulls().create()))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .build()
            .create(RaffineApi::class.java)
    }

    // region Api

    // region ログインAPI

    /** ログイン API を呼び出す */
    fun execLogin(loginRequest: LoginRequest?, observer: Observer<RaffineApiLoginResult>): Subscription {
        // The request object is forwarded as is, null included. subscribeOn runs the call on a
        // fresh thread and observeOn moves every callback to the main thread, so the observer may
        // touch views. Unsubscribing the returned Subscription stops further delivery.
        return getApi().login(loginRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiLoginResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // Reached after either branch, so the observer gets one onNext and then
                // onCompleted. For example, a 401 reply with a JSON body arrives as a
                // RaffineApiLoginResult built from that body, and the observer must check its
                // fields to see that the call failed.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                // onCompleted follows onError here as well, so code that an observer puts in
                // onCompleted runs on every outcome and cannot assume success.
                observer.onCompleted()
            }
            )
    }

    // endregion

    // region 会員証関連API

    /** 会員証の QR コードデータを取得する */
    fun execMemberCard(accessToken: String?, observer: Observer<RaffineApiMemberCardResult>): Subscription {
        // The API key and current CId are read when this method is called and are not cached. The
        // request goes out with whatever AppSettings and NautilusIdentify hold at that moment.
        // accessToken is passed through unchecked, including null.
        return getApi()
            .getMemberCard(AppSettings.customApiKey, NautilusIdentify.getCurrentCId(), accessToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiMemberCardResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // As in execLogin, a 2xx reply with an empty body reaches onNext as null, because
                // body() is passed through without a check.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                // Any failure that reaches this error lambda, such as a lost connection, goes to
                // onError and then to onCompleted.
                observer.onCompleted()
            }
            )
    }

    /** 会員証のバリューカード情報を取得する */
    fun execValuableCard(accessToken: String?, observer: Observer<RaffineApiValuableCardResult>): Subscription {
        // Sends the same three values as execMemberCard: the API key and the CId, both read now,
        // plus accessToken unchecked. Only the endpoint and the result type differ.
        return getApi()
            .getValuableCard(AppSettings.customApiKey, NautilusIdentify.getCurrentCId(), accessToken)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiValuableCardResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // The error body is parsed by a plain Gson rather than the one given to Retrofit.
                // Because this step only reads JSON, the serializeNulls setting would make no
                // difference here.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    // endregion

    // region 会員関連API

    /** 新規会員証を取得する */
    fun execNewMemberCard(observer: Observer<RaffineApiNewMemberCardResult>): Subscription {
        // Takes no access token. Only the API key and the current CId, both read when this method
        // runs, are passed to getNewMemberCard.
        return getApi()
            .getNewMemberCard(AppSettings.customApiKey, NautilusIdentify.getCurrentCId())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiNewMemberCardResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // Gson.fromJson returns null for an empty error body, so a non-2xx reply with no
                // content also reaches onNext as null.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    /** WEB会員登録を呼び出す */
    fun execRegisterMember(
        registerMemberRequest: RegisterMemberRequest?,
        observer: Observer<RaffineApiRegisterMemberResult>
    ): Subscription {
        // Unlike execNewMemberCard, this method adds no API key or CId. The contents of
        // registerMemberRequest are all that this method passes to registerMember.
        return getApi().registerMember(registerMemberRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiRegisterMemberResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // InputStreamReader is built here without a charset, so the error bytes are
                // decoded with the platform default.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    /** WEB会員情報更新を呼び出す */
    fun execUpdateMember(
        updateMemberRequest: UpdateMemberRequest?,
        observer: Observer<RaffineApiUpdateMemberResult>
    ): Subscription {
        // Same shape as execRegisterMember: the update request is handed to updateMember
        // unchanged. RaffineApiUpdateMemberResult serves as the result type for both success and
        // HTTP errors.
        return getApi().updateMember(updateMemberRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiUpdateMemberResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    /** メールアドレス登録 API を呼び出す */
    fun execRegisterEmail(
        registerEmailRequest: RegisterEmailRequest?,
        observer: Observer<RaffineApiRegisterEmailResult>
    ): Subscription {
        // The email request goes straight to registerEmail, and this method does not inspect any
        // of its fields.
        return getApi().registerEmail(registerEmailRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiRegisterEmailResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // A non-2xx reply whose error body does not match RaffineApiRegisterEmailResult
                // leaves the unmatched fields at their defaults in the object passed to onNext.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    // endregion

    // region 予約関連API

    /** 予約の一覧を取得する */
    fun execBooking(accessToken: String?, limit: Int?, observer: Observer<RaffineApiBookingResult>): Subscription {
        // accessToken and limit go through unchanged. A null value is not replaced with a default here.
        return getApi()
            .getBooking(AppSettings.customApiKey, NautilusIdentify.getCurrentCId(), accessToken, limit)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiBookingResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    /** 予約履歴の一覧を取得する */
    fun execBookingHistory(accessToken: String?, limit: Int?, observer: Observer<RaffineApiBookingHistoryResult>): Subscription {
        // Takes the same accessToken and limit values as execBooking, forwarded the same way.
        return getApi()
            .getBookingHistory(AppSettings.customApiKey, NautilusIdentify.getCurrentCId(), accessToken, limit)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiBookingHistoryResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    /** 予約をキャンセルする */
    fun execBookingCancel(
        cancelBookingRequest: CancelBookingRequest?,
        observer: Observer<RaffineApiBookingCancelResult>
    ): Subscription {
        // Cancellation follows the same path. A non-2xx reply is decoded into
        // RaffineApiBookingCancelResult and delivered by onNext, not by onError.
        return getApi().bookingCancel(cancelBookingRequest)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->

                // 戻り値がエラーだった場合は errorBody にデータがあるため、個別処理を行う
                if (result.isSuccessful) {
                    // 正常時
                    observer.onNext(result.body())
                } else {
                    // エラーが発生している場合のみ errorBody を取得する
                    val body = result.errorBody()

                    // Gson を用いてエラー内容を取得する
                    val response = Gson().fromJson(
                        InputStreamReader(body?.byteStream()),
                        RaffineApiBookingCancelResult::class.java
                    )

                    // エラー内容が記載された RaffineResult を Subscribe に返す
                    observer.onNext(response)
                }

                // Each exec call is independent. Two overlapping calls build two clients, and
                // their results may reach the main thread in either order.
                observer.onCompleted()
            }, { error ->
                observer.onError(error)
                observer.onCompleted()
            }
            )
    }

    // endregion

    // endregion
}
