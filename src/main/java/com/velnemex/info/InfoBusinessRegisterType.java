/*
 * First-level category with an id and a display name, parcelable so InfoBusinessEnter can carry a
 * list of them through writeTypedList.
 */
package com.velnemex.info;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnemex.all.wannoo.ToolsText;

/**
 * 用途：一级类目
 * <p>
 **/
public class InfoBusinessRegisterType implements Parcelable {

    private String id;
    private String name;

    /**
     * The id is returned raw and may be null; only the name goes through ToolsText.getText.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return ToolsText.getText(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    public InfoBusinessRegisterType() {
    }

    /**
     * Reads id then name, mirroring writeToParcel. CREATOR below calls this constructor, and
     * InfoBusinessEnter relies on it to rebuild each list item.
     */
    protected InfoBusinessRegisterType(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<InfoBusinessRegisterType> CREATOR = new Parcelable.Creator<InfoBusinessRegisterType>() {
        @Override
        public InfoBusinessRegisterType createFromParcel(Parcel source) {
            return new InfoBusinessRegisterType(source);
        }

        @Override
        public InfoBusinessRegisterType[] newArray(int size) {
            return new InfoBusinessRegisterType[size];
        }
    };
}
