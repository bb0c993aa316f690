/*
 * Process-wide holder for the current list of selected LocalMedia, created on the first
 * getInstance call and shared by every caller of it.
 */
package app.selection;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class MediaSelection {
    private List<LocalMedia> selectedMedia;
    private static MediaSelection instance;

    private MediaSelection(){
        new ArrayList<>();
        new ArrayList<>();
        selectedMedia = new ArrayList<>();
        new ArrayList<>();
    }

    public static MediaSelection getInstance() {
        if(instance==null) {
            synchronized (MediaSelection.class) {
                if (instance == null) {
                    instance = new MediaSelection();
                }
            }
        }
        return instance;
    }

    public void clear(){
        if(selectedMedia!=null) selectedMedia.clear();
    }

    /**
     * Makes a new empty list if setSelectedMedia(null) left none, so this getter never returns
     * null.
     */
    public List<LocalMedia> getSelectedMedia(){
        if(selectedMedia==null) selectedMedia = new ArrayList<>();
        return selectedMedia;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes on either side are shared.
     */
    public void setSelectedMedia(List<LocalMedia> mediaList){
        selectedMedia = mediaList;
    }
}
