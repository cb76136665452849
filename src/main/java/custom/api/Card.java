/*
 * Holds one value card entry: its code, name, balance, expiry and purchase store, all kept as the
 * strings Gson reads from JSON. It implements Parcelable so a card can be handed between Android
 * components. No field is converted, so the balance and the expiry stay in whatever text form the
 * server sends.
 */
package custom.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Card implements Parcelable {

    @SerializedName("CardCode")
    String cardCode;

    @SerializedName("CardName")
    String cardName;

    @SerializedName("Balance")
    String balance;

    @SerializedName("Expire")
    String expire;

    @SerializedName("PurchaseStore")
    String purchaseStore;

    public String getCardCode() {
        return cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public String getBalance() {
        return balance;
    }

    public String getExpire() {
        return expire;
    }

    public String getPurchaseStore() {
        return purchaseStore;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: code, name, balance, expiry, then
     * store. Swapping any two reads would silently swap their values, because all five are
     * strings.
     */
    protected Card(Parcel in) {
        this.cardCode = in.readString();
        this.cardName = in.readString();
        this.balance = in.readString();
        this.expire = in.readString();
        this.purchaseStore = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardCode);
        dest.writeString(this.cardName);
        dest.writeString(this.balance);
        dest.writeString(this.expire);
        dest.writeString(this.purchaseStore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Card> CREATOR = new Parcelable.Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };
}
