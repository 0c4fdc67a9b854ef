/*
 * Stand-in for the HTTP library's API error under its R8-renamed name: the status and message of
 * an error answer, as ApiClient reads them from the server's JSON body.
 */
package c;

public class l {

    private int status;
    private String message;

    public l(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
