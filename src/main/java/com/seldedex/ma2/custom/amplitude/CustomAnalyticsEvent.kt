/*
 * Defines the analytics events the app records as one sealed hierarchy over
 * NautilusAnalyticsEvent, each subclass giving a fixed event name. Subclasses that carry data
 * override buildEventProperties: they first call the base version with the six shared context
 * values, then add their own keys to _eventProperties. A few subclasses also write user-level
 * properties through NautilusAnalytics and finish with sendUserProperty in the same call, so those
 * properties are set before they are sent. Subclasses with no override record only what the base
 * class builds.
 */
package com.seldedex.ma2.custom.amplitude

import android.location.Location

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId

/**
 * Being sealed, every event kind is declared inside this class, so a when over
 * CustomAnalyticsEvent can be exhaustive without an else branch.
 */
sealed class CustomAnalyticsEvent : NautilusAnalyticsEvent() {
    // TOPを表示された
    class ShowTopPage(private val shopCount: Int, private val location: Location?) :
        CustomAnalyticsEvent() {
        /**
         * The literal is the name the event is recorded under, so changing it changes the reported
         * event name rather than just a label in code.
         */
        override val eventName: String
            get() = "show top page"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // The base call runs first with the same six context values, and the keys below are
            // then added to whatever it put into _eventProperties.
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // The shop count is reduced to a 0/1 flag: for example 3 nearby shops gives 1, while 0
            // or any negative count gives 0.
            if (shopCount > 0){
                _eventProperties["近くの店舗状況"] = 1
            } else {
                _eventProperties["近くの店舗状況"] = 0
            }
            // A non-null location is taken as location permission being granted, so the flag is 1;
            // a null location sets both the event flag and the user property to 0.
            if (location != null){
                _eventProperties["位置情報許可フラグ"] = 1
                // A null result from setUserProperty is handled as the value not being set, so the
                // event flag is reset to 0 and the user property is written again as 0, keeping
                // the event value and the user property the same.
                if (NautilusAnalytics.setUserProperty("位置情報許可フラグ", 1) == null) {
                    _eventProperties["位置情報許可フラグ"] = 0
                    NautilusAnalytics.setUserProperty("位置情報許可フラグ", 0)
                }
            } else {
                _eventProperties["位置情報許可フラグ"] = 0
                NautilusAnalytics.setUserProperty("位置情報許可フラグ", 0)
            }
            // Sent on every path after the flag has been written, so the user property reflects
            // this screen view.
            NautilusAnalytics.sendUserProperty()
        }
    }

    // 最新情報をタップされた
    class TapWebContent(
        private val contentId: String,
        private val contentTitle: String,
        private val contentUrl: String
    ) :
        CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap web content"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // The three strings are stored exactly as passed, and the URL is recorded under the
            // destination key.
            _eventProperties["コンテンツID"] = contentId
            _eventProperties["コンテンツタイトル"] = contentTitle
            _eventProperties["遷移先"] = contentUrl
        }
    }

    // ログイン画面を表示された
    class ShowLoginScreen : CustomAnalyticsEvent() {
        /**
         * Like the other name-only events below, this class does not override
         * buildEventProperties, so its properties are only those the base class builds from the
         * context values.
         */
        override val eventName: String
            get() = "show login screen"
    }

    // ログインボタンをタップされた
    class TapLogin : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap login"
    }

    // ログインを完了された
    class DoneLogin : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done login"
    }

    // ログアウトボタンをタップされた
    class TapLogOut : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap log out"
    }

    // ポップアップのログイン・会員登録ボタンをタップされた
    class TapDialogLogin : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap dialog login / member registration"
    }

    // 会員証を表示された
    class ShowMembershipCertificateScreen : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "show membership certificate screen"
    }

    // グループより退会するボタンをタップされた
    class TapWithdrawalFromRaffineGroup : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap withdrawal from raffine group"
    }

    // 背景着せ替えボタンがタップされた
    class TapBackgroundDressingButton : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap background dressing button"
    }

    // マージカードボタンがタップされた
    class TapCardInformationTransmission : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap card information transmission"
    }

    // マイページボタンがタップされた
    class TapMyPage : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap my page"
    }

    // マイページ内の『チェック』ボタンをタップされた
    class TapCheckOnMyPage : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap check on my page"
    }

    // マイページ内の『使い方』ボタンをタップされた
    class TapHowToUse : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap how to use"
    }

    // マイページ内の『スタンプ』ボタンをタップされた
    class TapStamp : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap stamp"
    }

    // マイページ内の『予約』ボタンをタップされた
    class TapReservationDetails : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap reservation details"
    }

    // マイページ内の『履歴』ボタンをタップされた
    class TapHistoryDetails : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap history details"
    }

    // Web予約画面を表示された
    class ShowWebReservationScreen: CustomAnalyticsEvent() {
        override val eventName: String
            get() = "show web reservation screen"
    }

    // Web予約ボタンをタップされた
    class TapWebReservation: CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap web reservation"
    }

    // 予約のキャンセルが完了された
    class DoneReservationCancellation(
        private val shopId: Int,
        private val shopName: String,
        private val coursesStr: String
    ): CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done reservation cancellation"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // shopId is an Int here, while TapReservationsFromHistory stores a String under the
            // same key, so the value type under this key depends on which event sent it.
            _eventProperties["店舗ID"] = shopId
            _eventProperties["店舗名"] = shopName
            // coursesStr is passed in as one already-joined string; no splitting or formatting
            // happens here.
            _eventProperties["施術メニュー名"] = coursesStr
        }
    }

    // 履歴より予約をタップされた
    class TapReservationsFromHistory(
        private val shopId: String,
        private val shopName: String
    ): CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap reservations from history"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // The shop ID arrives as a String and is stored unchanged, with no conversion to a
            // number.
            _eventProperties["店舗ID"] = shopId
            _eventProperties["店舗名"] = shopName
        }
    }

    // アプリ会員登録画面より新規会員登録ボタンをタップされた
    class TapNewMemberRegistration() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap new member registration"
    }

    // メールアドレス入力画面よるメールアドレス登録が完了された
    class DoneAppMemberMailRegistration(private val registDate: String) : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done app member mail registration"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // The registration date is stored as the given string with no parsing or reformatting,
            // so its format is whatever the caller supplies.
            _eventProperties["アプリ会員登録日"] = registDate
        }
    }

    // 設定画面より会員登録・ログインボタンをタップされた
    class TapMembershipLogin() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap membership login / new member registration"
    }

    // 設定画面でアプリ会員登録が完了された
    class DoneAppMemberRegistration(private val registDate: String) : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done app member registration"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // Same key and handling as DoneAppMemberMailRegistration, so both registration paths
            // report the date under one property name.
            _eventProperties["アプリ会員登録日"] = registDate
        }
    }
    // パスワードを忘れた場合よりタップされた
    class TapForgetPassword() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap forget password"
    }

    // ポイントカードヘルプ画面を表示された
    class ShowValuableCards(): CustomAnalyticsEvent() {
        override val eventName: String
            get() = "show valuable cards"
    }

    // ご案内・お知らせ画面よりタップされた
    class TapOther() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap other"
    }

    // よくあるご質問画面よりタップされた
    class TapFrequentlyAsked() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap frequently asked"
    }

    // お問い合わせ画面よりタップされた
    class TapInquiry() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap inquiry"
    }

    // アンケート内容の送信が完了された
    class TapSurveyAnswer(
        private val prefectureTitle: String,
        private val prefectureValue: String?,
        private val genderTitle: String,
        private val genderValue: String?,
        private val jobTitle: String,
        private val jobValue: String?,
        private val birthDayTitle: String,
        private val birthDayValue: String?
    ) : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap survey answer"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // Each question title is stored next to its answer; answers may be null and are then
            // stored as null values rather than left out.
            _eventProperties["アンケート設問1"] = prefectureTitle
            _eventProperties["アンケート設問1の回答"] = prefectureValue
            _eventProperties["アンケート設問2"] = genderTitle
            _eventProperties["アンケート設問2の回答"] = genderValue
            _eventProperties["アンケート設問3"] = jobTitle
            _eventProperties["アンケート設問3の回答"] = jobValue
            _eventProperties["アンケート設問4"] = birthDayTitle
            _eventProperties["アンケート設問4の回答"] = birthDayValue

            // The prefecture answer uses the fixed key 都道府県名, while the other three use the
            // question title as the user property key. Because || short-circuits, a null answer
            // skips setUserProperty and goes straight to removal, and a null result from
            // setUserProperty also removes the key, so no earlier answer stays attached to the
            // user.
            if (prefectureValue == null || NautilusAnalytics.setUserProperty("都道府県名",prefectureValue) == null){
                NautilusAnalytics.removeUserProperty("都道府県名")
            }
            // The title string doubles as the user property key here, so a changed title writes to
            // a new key instead of the previous one.
            if (genderValue == null || NautilusAnalytics.setUserProperty(genderTitle,genderValue) == null){
                NautilusAnalytics.removeUserProperty(genderTitle)
            }
            if (jobValue == null || NautilusAnalytics.setUserProperty(jobTitle,jobValue) == null){
                NautilusAnalytics.removeUserProperty(jobTitle)
            }
            if (birthDayValue == null || NautilusAnalytics.setUserProperty(birthDayTitle,birthDayValue) == null){
                NautilusAnalytics.removeUserProperty(birthDayTitle)
            }
            // Called once after all four answers are set or removed, so the user property changes
            // are sent together.
            NautilusAnalytics.sendUserProperty()
        }
    }

    // アンケート回答チケット獲得イベント　次に進むボタンをタップされた
    class TapSurveyCancel() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap survey cancel"
    }

    // ご意見・ご要望フォーム画面でアンケートより回答するボタンをタップされた
    class TapQuestionnaire() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "tap questionnaire"
    }

    // アンケートが表示された
    class ShowSurvey() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "show survey"
    }

    // チケットの変更が完了された。
    class DoneTicketChange() : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done ticket change"
    }

    // マネージコードを設定完了された。
    class DoneSetManegeCode(
        private val pid: String,
        private val cid: String,
        private val manegeCode: String
    ) : CustomAnalyticsEvent() {
        override val eventName: String
            get() = "done set manege code"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // Unlike the other data events, no keys are added to _eventProperties here; the three
            // values go only to user properties.
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // Return values of setUserProperty are not checked here, unlike in ShowTopPage and
            // TapSurveyAnswer, so no fallback or removal follows these writes.
            NautilusAnalytics.setUserProperty("CID", cid)
            NautilusAnalytics.setUserProperty("PID", pid)
            NautilusAnalytics.setUserProperty("Manege_Code", manegeCode)
            // The same code is used both as the Manege_Code user property and as the user ID.
            NautilusAnalytics.setUserId(manegeCode)
            // Sent last, after the three properties and the user ID have all been set.
            NautilusAnalytics.sendUserProperty()
        }
    }
}
