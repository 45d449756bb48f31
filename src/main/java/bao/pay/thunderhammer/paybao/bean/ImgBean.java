package bao.pay.thunderhammer.paybao.bean;

/**
 * Where the server serves an uploaded image.
 */
public class ImgBean {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
