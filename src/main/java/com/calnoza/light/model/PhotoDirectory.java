/*
 * Groups the MaterialBean media entries of one directory together with its id, name, cover path
 * and date, and filters entries against the file system. addPhoto and setPhotos keep only entries
 * whose path FileUtils reports as existing. Identity for equals and hashCode comes from id and
 * name together.
 */
package com.calnoza.light.model;

import android.text.TextUtils;

import com.calnoza.light.tools.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoDirectory {
    private String id;
    private String coverPath;
    private String name;
    private long dateAdded;
    private List<MaterialBean> mediaBeenList = new ArrayList<>();
    public String foldPath;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof PhotoDirectory) {
            PhotoDirectory directory = (PhotoDirectory) o;
            boolean hasId = !TextUtils.isEmpty(id);
            boolean otherHasId = !TextUtils.isEmpty(directory.id);
            // Two directories are equal only when both ids are non-empty and equal and their names
            // also match. An item with an empty id equals nothing but itself.
            if (hasId && otherHasId && TextUtils.equals(id, directory.id)) {
                return TextUtils.equals(name, directory.name);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Equal objects share the same id and name, so they get the same hash. The empty-id branch
        // only serves objects that equal nothing else.
        if (TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(name)) {
                result = name.hashCode();
            }
        } else {
            result = id.hashCode();
            if (!TextUtils.isEmpty(name)) {
                result = 31 * result + name.hashCode();
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public List<MaterialBean> getPhotos() {
        return mediaBeenList;
    }

    // Keeps only entries whose file still exists
    public void setPhotos(List<MaterialBean> mediaBeenList) {
        if (mediaBeenList != null) {
            // Entries are removed in place from the caller's list, index advances only when an
            // entry is kept, and the loop runs the original size times. Example: for [missing,
            // present], pass one removes index 0, and pass two checks the shifted present entry at
            // index 0 and keeps it. A null argument leaves the current list in place.
            int index = 0;
            for (int i = 0, num = mediaBeenList.size(); i < num; i++) {
                MaterialBean photo = mediaBeenList.get(index);
                if (photo == null || !FileUtils.fileIsExists(photo.getPath())) {
                    mediaBeenList.remove(index);
                } else {
                    index++;
                }
            }

            this.mediaBeenList = mediaBeenList;
        }
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(mediaBeenList.size());
        for (MaterialBean photo : mediaBeenList) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public String getFoldPath() {
        return foldPath;
    }

    public void setFoldPath(String foldPath) {
        this.foldPath = foldPath;
    }

    public void addPhoto(int id, String path, String name, long date, boolean isVideo, long size, int duration, String folderPath, String ext, boolean isActivity) {
        // A missing file is skipped silently and the list stays unchanged.
        if (FileUtils.fileIsExists(path)) {
            mediaBeenList.add(new MaterialBean(path, name, date, isVideo, size, duration, folderPath, ext, isActivity));
        }
    }
}
