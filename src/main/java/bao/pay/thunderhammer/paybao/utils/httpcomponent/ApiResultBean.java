package bao.pay.thunderhammer.paybao.utils.httpcomponent;

/**
 * The server's answer: code "2000" with data holding the bean's JSON text, or dialog telling the user what is wrong.
 */
public class ApiResultBean {

    private String code;
    private String data;
    private String dialog;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }
}
