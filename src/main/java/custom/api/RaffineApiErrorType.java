package custom.api;

/**
 * エラータイプを定義するEnum
 */
public enum RaffineApiErrorType {
    /**
     * Every getErrorType maps a null result, and any code it does not list, to EXTRA_ERROR.
     */
    NOT_ERROR, // 正常
    LOGIN_MISMATCH_ERROR, // IDまたはパスワードが間違った
    LOGIN_EXPIRED_ERROR, // パスワードは期限切れ
    LOGIN_AUTH_ERROR, // 認証エラー
    SYSTEM_ERROR, // システムエラーが起きた
    EXTRA_ERROR, // システムエラー以外のエラー項目
    TOKEN_ERROR, // トークンのエラー
    VALUABLE_CARD_ERROR, // バリューカード取得失敗
    REGISTER_MEMBER_ERROR, // 会員登録失敗
    REGISTER_MEMBER_EMAIL_REGISTERED, // 会員登録失敗(E-mail アドレス既に登録されていた)
    REGISTER_MEMBER_EMAIL_USED_OTHER_MEMBERSHIP, // E-mail アドレス既に他会員種別で登録されていた

    REGISTER_MAIL_ERROR, //メール登録失敗
    UNUSABLE_MAIL_ERROR, //すでに使用されているアドレス

    CANCEL_BOOKING_ERROR //予約キャンセルのエラー
}
