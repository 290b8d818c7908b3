/*
 * Bean pairing a text value with a list of MyPhotoImageData images; the list has no initialiser,
 * so its getter returns null until setmImageList is called.
 */
package talrovia.tops.com.talrovia.model;

import java.util.ArrayList;

/**
 * My Gallery photo list structure
 */
public class MyPhotoListData {
    private ArrayList<MyPhotoImageData> mImageList;
    private String mStringText;

    public String getmStringText() {
        return mStringText;
    }

    public void setmStringText(String mStringText) {
        this.mStringText = mStringText;
    }

    public ArrayList<MyPhotoImageData> getmImageList() {
        return mImageList;
    }

    public void setmImageList(ArrayList<MyPhotoImageData> mImageList) {
        this.mImageList = mImageList;
    }

}
