/*
 * Sends a HistoryFilm through an Android Parcel for Parceler. writeToParcel and CREATOR are the
 * Android entry points, and each hands off to the static write and read, which take an
 * IdentityCollection so several objects can share one. Each instance is tagged with an integer
 * identity, so a repeat of the same object is written as just that identity and read back as the
 * same instance. write and read must walk the twelve fields in the same order and with the same
 * types.
 */
package com.calnoza.light.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HistoryFilm$$Parcelable implements Parcelable, ParcelWrapper<com.calnoza.light.model.HistoryFilm> {

    /**
     * The wrapped object; getParcel returns this same reference, not a copy.
     */
    private com.calnoza.light.model.HistoryFilm historyFilm;

    public HistoryFilm$$Parcelable(com.calnoza.light.model.HistoryFilm historyFilm) {
        this.historyFilm = historyFilm;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection for each top-level write, so identities start over in each
        // parcel.
        write(historyFilm, parcel, flags, new IdentityCollection());
    }

    public static void write(com.calnoza.light.model.HistoryFilm historyFilm, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not seen yet. An object already seen is written as its
        // identity alone, with no fields.
        int identity = identityMap.getKey(historyFilm);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns a new identity. It is written before the fields so read can check it
            // first.
            parcel.writeInt(identityMap.put(historyFilm));
            parcel.writeLong(historyFilm.createTime);
            parcel.writeString(historyFilm.sampleVersion);
            parcel.writeLong(historyFilm.smapleDuration);
            parcel.writeLong(historyFilm.sampleSize);
            parcel.writeString(historyFilm.coverPageUrl);
            parcel.writeInt(historyFilm.sampleId);
            parcel.writeInt(historyFilm.isFinal);
            parcel.writeString(historyFilm.sampleFormat);
            parcel.writeString(historyFilm.sampleUrl);
            parcel.writeString(historyFilm.orderNo);
            parcel.writeInt(historyFilm.sampleStatus);
            // The boolean goes out as int 1 or 0; read treats only 1 as true.
            parcel.writeInt(historyFilm.isAcceptSample ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.calnoza.light.model.HistoryFilm getParcel() {
        return historyFilm;
    }

    public static final Parcelable.Creator<com.calnoza.light.model.HistoryFilm$$Parcelable> CREATOR = new Parcelable.Creator<com.calnoza.light.model.HistoryFilm$$Parcelable>() {
        @Override
        public com.calnoza.light.model.HistoryFilm$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh collection, matching writeToParcel.
            return new com.calnoza.light.model.HistoryFilm$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.calnoza.light.model.HistoryFilm$$Parcelable[] newArray(int size) {
            return new com.calnoza.light.model.HistoryFilm$$Parcelable[size];
        }
    };

    public static com.calnoza.light.model.HistoryFilm read(Parcel parcel, IdentityCollection identityMap) {
        com.calnoza.light.model.HistoryFilm historyFilm;
        int identity = parcel.readInt();
        // A known identity is either a finished instance to reuse or a reserved slot. A reserved
        // slot means that object is still being built, a reference loop the constructor-based
        // build cannot resolve, so the read throws.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            historyFilm = (com.calnoza.light.model.HistoryFilm) identityMap.get(identity);
        } else {
            // Reserves a slot before reading fields, so this object shows as in progress while it
            // is built.
            int reservation = identityMap.reserve();
            // The reads mirror write exactly: long, String, long, long, String, int, int, String,
            // String, String, int, then the boolean as int.
            long createTime = parcel.readLong();
            String sampleVersion = parcel.readString();
            long smapleDuration = parcel.readLong();
            long sampleSize = parcel.readLong();
            String coverPageUrl = parcel.readString();
            int sampleId = parcel.readInt();
            int isFinal = parcel.readInt();
            String sampleFormat = parcel.readString();
            String sampleUrl = parcel.readString();
            String orderNo = parcel.readString();
            int sampleStatus = parcel.readInt();
            boolean isAcceptSample = parcel.readInt() == 1;
            // Values are passed by position to the @ParcelConstructor; it has to match this
            // argument order.
            historyFilm = new com.calnoza.light.model.HistoryFilm(createTime, sampleVersion, smapleDuration, sampleSize, coverPageUrl, sampleId, isFinal, sampleFormat, sampleUrl, orderNo, sampleStatus, isAcceptSample);
            // Stored under both the reservation and the identity, so later back-references resolve
            // to this same instance.
            identityMap.put(reservation, historyFilm);
            identityMap.put(identity, historyFilm);
        }
        return historyFilm;
    }
}
