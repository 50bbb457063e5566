/*
 * Holds a double-exposure template so that it can be passed between Android components as a
 * Parcelable. It has an id, a name, a zip path and three images (preview, underlay and overlay),
 * each stored both as an int resource id and as a file path, plus a source tag. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and the source travels as its
 * enum ordinal.
 */
package com.nordetix.doubleexposurelib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExposureTemplate implements Parcelable {
    private int id;
    private String name;
    private String zipPath;
    private int previewRes;
    private String previewPath;
    private int underlayRes;
    private String underlayPath;
    private int overlayRes;
    private String overlayPath;
    /**
     * Constant order matters, because the ordinals are written to the Parcel. Reordering the
     * constants would change what earlier parcelled values decode to.
     */
    public enum TemplateSource{
        EMBED,ZIP,DIY
    }
    /**
     * Leaves source null, which is parcelled as -1 and restored as null.
     */
    public ExposureTemplate(){

    }

    /**
     * Public field, so callers can set it directly without going through setSource.
     */
    public TemplateSource source;
    public ExposureTemplate(TemplateSource source){
        this.source=source;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public int getPreviewRes() {
        return previewRes;
    }

    public void setPreviewRes(int previewRes) {
        this.previewRes = previewRes;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getUnderlayPath() {
        return underlayPath;
    }

    public void setUnderlayPath(String underlayPath) {
        this.underlayPath = underlayPath;
    }

    public int getUnderlayRes() {
        return underlayRes;
    }

    public void setUnderlayRes(int underlayRes) {
        this.underlayRes = underlayRes;
    }

    public int getOverlayRes() {
        return overlayRes;
    }

    public void setOverlayRes(int overlayRes) {
        this.overlayRes = overlayRes;
    }

    public String getOverlayPath() {
        return overlayPath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.zipPath);
        dest.writeInt(this.previewRes);
        dest.writeString(this.previewPath);
        dest.writeInt(this.underlayRes);
        dest.writeString(this.underlayPath);
        dest.writeInt(this.overlayRes);
        dest.writeString(this.overlayPath);
        // Ordinals are never negative, so -1 can safely mark a null source; for example, ZIP is
        // written as 1.
        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
    }

    /**
     * Reads int, string, string, int, string, int, string, int, string, int, mirroring
     * writeToParcel exactly. Any mismatch would shift every later field.
     */
    protected ExposureTemplate(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.zipPath = in.readString();
        this.previewRes = in.readInt();
        this.previewPath = in.readString();
        this.underlayRes = in.readInt();
        this.underlayPath = in.readString();
        this.overlayRes = in.readInt();
        this.overlayPath = in.readString();
        int source = in.readInt();
        // Maps -1 back to null; otherwise it indexes values(), so for example 2 becomes DIY.
        this.source = source == -1 ? null : TemplateSource.values()[source];
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ExposureTemplate> CREATOR = new Parcelable.Creator<ExposureTemplate>() {
        @Override
        public ExposureTemplate createFromParcel(Parcel source) {
            return new ExposureTemplate(source);
        }

        @Override
        public ExposureTemplate[] newArray(int size) {
            return new ExposureTemplate[size];
        }
    };

    public TemplateSource getSource() {
        return source;
    }

    public void setSource(TemplateSource source) {
        this.source = source;
    }
}
