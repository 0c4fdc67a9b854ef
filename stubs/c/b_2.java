/*
 * Stand-in for the HTTP library's request description under its R8-renamed name: the method and
 * URL of a request that got no answer.
 */
package c;

public class b_2 {

    public final String method;
    public final String url;

    public b_2(String method, String url) {
        this.method = method;
        this.url = url;
    }
}
