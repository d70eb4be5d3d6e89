package analytics.tap;

import android.content.Context;

import e.a.a.a.a.b.n;
import e.a.a.a.a.d.c_2;
import e.a.a.a.a.d.d_2;
import e.a.a.a.a.g.b_2;

import java.util.UUID;

public class TapFileStorage extends c_2<TapEvent> {
    public b_2 config;

    public TapFileStorage(Context context, TapTransform fileStrategy, n fileStore, d_2 fileWriter) {
        // 100 is the default passed to the base class.
        super(context, fileStrategy, fileStore, fileWriter, 100);
    }

    public void setConfig(b_2 config) {
        this.config = config;
    }

    @Override
    public String c() {
        // Random UUID keeps file names unique even when the timestamp repeats.
        return "sa_" + UUID.randomUUID().toString() + "_" + c.a() + ".tap";
    }

    @Override
    public int e() {
        b_2 config = this.config;
        // Without a config the base class defaults apply.
        return config == null ? super.e() : config.c;
    }

    @Override
    public int f() {
        b_2 config = this.config;
        return config == null ? super.f() : config.e;
    }
}
