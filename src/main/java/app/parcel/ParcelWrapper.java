/*
 * Reads and writes versioned fields through an Android Parcel, framing each written field as an
 * int size, an int id and then the payload. Writing opens each field with p, which first calls a
 * to close the previous field by back-patching its real size over a placeholder. Reading seeks
 * fields with i, which hops from header to header using the stored sizes. b creates a nested
 * wrapper over the current region that shares the three method caches.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.versionedparcelable.VersionedParcel;

import app.helper.AppHelper;
import d.f.a;

import java.lang.reflect.Method;

public class ParcelWrapper extends VersionedParcel {

    public final Parcel parcel;

    public final int offset;

    public final int end;

    public final String prefix;

    /**
     * Maps each written field id to the parcel position of its header, so a can go back and patch
     * that header's size.
     */
    public final SparseIntArray positionLookup;

    /**
     * Id of the field being written, or -1 while no field is open.
     */
    public int currentField;
    /**
     * Parcel position of the next field header to read; it starts at the offset.
     */
    public int nextRead;
    /**
     * Id from the last header read, or -1 before any header has been read.
     */
    public int fieldId;

    /**
     * Covers the parcel from its current position up to its data size, with an empty prefix and
     * fresh caches.
     */
    public ParcelWrapper(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new a<>(), new a<>(), new a<>());
    }

    public ParcelWrapper(Parcel parcel, int offset, int end, String prefix, a<String, Method> readCache, a<String, Method> writeCache, a<String, Class> parcelizerCache) {
        super(readCache, writeCache, parcelizerCache);
        this.positionLookup = new SparseIntArray();
        this.currentField = -1;
        this.nextRead = 0;
        this.fieldId = -1;
        this.parcel = parcel;
        this.offset = offset;
        this.end = end;
        this.nextRead = offset;
        this.prefix = prefix;
    }

    /**
     * The stored size includes the 8-byte header: a field started at 100 with the parcel now at
     * 140 gets 40 written at 100. The position is then restored so writing continues at 140.
     */
    @Override // androidx.versionedparcelable.VersionedParcel
    public void a() {
        int field = this.currentField;
        if (field >= 0) {
            int fieldStart = this.positionLookup.get(field);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
    }

    /**
     * The child reads from the current position and stops at the next field boundary. If no header
     * has been read yet, nextRead still equals the offset and the parent's end is used. The prefix
     * grows by two spaces per nesting level.
     */
    @Override // androidx.versionedparcelable.VersionedParcel
    public VersionedParcel b() {
        Parcel parcel = this.parcel;
        int limit = this.nextRead;
        if (limit == this.offset) {
            limit = this.end;
        }
        return new ParcelWrapper(parcel, parcel.dataPosition(), limit, AppHelper.appendTwoToString(new StringBuilder(), this.prefix, "  "), this.mReadCache, this.mWriteCache, this.mParcelizerCache);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public boolean f() {
        return this.parcel.readInt() != 0;
    }

    /**
     * A length of -1, which r writes for null, yields null; any other negative length does too.
     */
    @Override // androidx.versionedparcelable.VersionedParcel
    public byte[] g() {
        int readInt = this.parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        byte[] bytes = new byte[readInt];
        this.parcel.readByteArray(bytes);
        return bytes;
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    // Walks the size/id headers forward until the requested field id is found or passed.
    @Override // androidx.versionedparcelable.VersionedParcel
    public boolean i(int id) {
        while (true) {
            int position = this.nextRead;
            if (position >= this.end) {
                return this.fieldId == id;
            }
            int current = this.fieldId;
            if (current == id) {
                return true;
            }
            // Field ids are compared by their decimal text, so the scan stops once the current id
            // sorts after the requested one as a string.
            if (String.valueOf(current).compareTo(String.valueOf(id)) > 0) {
                return false;
            }
            // Each header is read at nextRead. Its size moves nextRead past the whole field, and
            // the parcel is left just after the header, ready for the payload.
            this.parcel.setDataPosition(this.nextRead);
            int readInt = this.parcel.readInt();
            this.fieldId = this.parcel.readInt();
            this.nextRead += readInt;
        }
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public int j() {
        return this.parcel.readInt();
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public <T extends Parcelable> T l() {
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public String n() {
        return this.parcel.readString();
    }

    /**
     * Closes the previous field, then writes a 0 placeholder size and the id. The placeholder is
     * replaced only when a runs, so the last field needs its own call to a to get its size.
     */
    @Override // androidx.versionedparcelable.VersionedParcel
    public void p(int id) {
        a();
        this.currentField = id;
        this.positionLookup.put(id, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(id);
    }

    /**
     * Booleans are written as 1 or 0, and f treats any nonzero int as true.
     */
    @Override // androidx.versionedparcelable.VersionedParcel
    public void q(boolean value) {
        this.parcel.writeInt(value ? 1 : 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void r(byte[] bytes) {
        if (bytes != null) {
            this.parcel.writeInt(bytes.length);
            this.parcel.writeByteArray(bytes);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void s(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void t(int value) {
        this.parcel.writeInt(value);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void u(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override // androidx.versionedparcelable.VersionedParcel
    public void v(String value) {
        this.parcel.writeString(value);
    }
}
