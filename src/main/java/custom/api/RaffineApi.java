package custom.api;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit service returning RxJava Observables. A call is sent when the Observable is subscribed,
 * and sent again on every resubscribe, which matters for POST calls such as bookingCancel.
 */
public interface RaffineApi {

    /**
     * ユーザID、パスワードでログインする
     *
     * @param loginRequest ログインリクエストモデル
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("McApp/Login")
    Observable<Response<RaffineApiLoginResult>> login(
            @Body LoginRequest loginRequest);

    /**
     * 新規会員情報登録用メール送信
     *
     * @param registerEmailRequest メール送信リクエストモデル
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("McApp/RegisterEmail")
    Observable<Response<RaffineApiRegisterEmailResult>> registerEmail(
            @Body RegisterEmailRequest registerEmailRequest);

    /**
     * 新規会員情報登録
     *
     * @param registerMemberRequest 会員情報
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("McApp/RegisterMember")
    Observable<Response<RaffineApiRegisterMemberResult>> registerMember(
            @Body RegisterMemberRequest registerMemberRequest);

    /**
     * 会員情報の更新
     *
     * @param updateMemberRequest   更新リクエストモデル
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("McApp/UpdateMember")
    Observable<Response<RaffineApiUpdateMemberResult>> updateMember(
            @Body UpdateMemberRequest updateMemberRequest);

    /**
     * 新規会員情報取得
     *
     * @param key       アクセスキー
     * @param customerId  顧客ID
     */
    @GET("McApp/GetNewMc/")
    Observable<Response<RaffineApiNewMemberCardResult>> getNewMemberCard(
            @Query("Key") String key, @Query("CId") String customerId);

    /**
     * 会員情報取得
     *
     * @param key       アクセスキー
     * @param customerId  顧客ID
     * @param accessToken   アクセストークン
     */
    @GET("McApp/GetMc/")
    Observable<Response<RaffineApiMemberCardResult>> getMemberCard(
            @Query("Key") String key, @Query("CId") String customerId, @Query("AccessToken") String accessToken);

    /**
     * 予約一覧情報取得
     *
     * @param key           アクセスキー
     * @param customerId    顧客ID
     * @param accessToken   アクセストークン
     * @param limitCount    下記の件数を指定して、最新の予約を表示する
     */
    @GET("McApp/Booking/")
    Observable<Response<RaffineApiBookingResult>> getBooking(
            @Query("Key") String key, @Query("CId") String customerId, @Query("AccessToken") String accessToken, @Query("HowMany") Integer limitCount);

    /**
     * 予約履歴一覧情報取得
     *
     * @param key           アクセスキー
     * @param customerId    顧客ID
     * @param accessToken   アクセストークン
     * @param limitCount    下記の件数を指定して、予約履歴を表示する
     */
    @GET("McApp/Booking/History")
    Observable<Response<RaffineApiBookingHistoryResult>> getBookingHistory(
            @Query("Key") String key, @Query("CId") String customerId, @Query("AccessToken") String accessToken, @Query("HowMany") Integer limitCount);

    /**
     * バリューカード一覧情報取得
     *
     * @param key           アクセスキー
     * @param customerId    顧客ID
     * @param accessToken   アクセストークン
     */
    @GET("McApp/GetVc/")
    Observable<Response<RaffineApiValuableCardResult>> getValuableCard(
            @Query("Key") String key, @Query("CId") String customerId, @Query("AccessToken") String accessToken);

    /**
     * 予約キャンセル
     *
     * @param cancelBookingRequest  予約キャンセルAPI リクエストモデル
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"})
    @POST("McApp/Booking/Cancel")
    Observable<Response<RaffineApiBookingCancelResult>> bookingCancel(
            @Body CancelBookingRequest cancelBookingRequest);
}
