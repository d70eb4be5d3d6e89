// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph request.
package d.d;

import org.json.JSONObject;

public class G {
    public final JSONObject json;
    public final String error;

    public G(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }
}
