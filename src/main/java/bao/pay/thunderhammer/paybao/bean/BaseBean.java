package bao.pay.thunderhammer.paybao.bean;

/**
 * The code and message of a local JSON table; code 2000 means it is usable.
 */
public class BaseBean {

    private int code;
    private Msg msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    public static class Msg {
        private String dialog;

        public String getDialog() {
            return dialog;
        }

        public void setDialog(String dialog) {
            this.dialog = dialog;
        }
    }
}
