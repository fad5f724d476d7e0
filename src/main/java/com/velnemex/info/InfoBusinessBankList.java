/*
 * Bank entry with an id and a name that can be flattened into a Parcel and rebuilt, so lists of
 * banks can be passed between Android components.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：银行列表信息
 * <p>
 **/
public class InfoBusinessBankList implements Parcelable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    /**
     * The name passes through ToolsText.getText, while getId returns the raw field, which may be
     * null.
     */
    public String getName() {
        return ToolsText.getText(name);
    }

    public InfoBusinessBankList() {
    }

    /**
     * Reads id then name, the order writeToParcel writes them; swapping either side exchanges the
     * two fields.
     */
    protected InfoBusinessBankList(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<InfoBusinessBankList> CREATOR = new Creator<InfoBusinessBankList>() {
        @Override
        public InfoBusinessBankList createFromParcel(Parcel in) {
            return new InfoBusinessBankList(in);
        }

        @Override
        public InfoBusinessBankList[] newArray(int size) {
            return new InfoBusinessBankList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
    }
}
