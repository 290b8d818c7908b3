package talrovia.tops.com.talrovia.model;

/**
 * A photo of MyPhotoListData.
 */
public class MyPhotoImageData {

}
