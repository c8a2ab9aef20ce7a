// Stand-in for TitleBar's click listener (com.hjq.bar.OnTitleBarListener, here under its obfuscated name d.j.a.b),
// which no registry serves.
package d.j.a;

import com.hjq.bar.TitleBar;

public interface b {

    /** The title was clicked. */
    void a(TitleBar titleBar);

    /** The left button was clicked. */
    void b(TitleBar titleBar);

    /** The right button was clicked. */
    void c(TitleBar titleBar);
}
