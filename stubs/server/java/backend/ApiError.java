// Backend stand-in: an answer with a non-zero Code (the app shows Msg; Code 2 sends it to log in again).
package backend;

public class ApiError extends Exception {

    public static final int FAILED = 1;
    public static final int LOGIN_AGAIN = 2;
    /** Not enough coins: the app opens its recharge prompt. */
    public static final int NO_COINS = 11;

    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
