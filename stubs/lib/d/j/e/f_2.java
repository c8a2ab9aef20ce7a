// Stand-in for the permission helper's callback (XXPermissions' OnPermissionCallback, here under its obfuscated
// name d.j.e.f_2), which no registry serves.
package d.j.e;

import java.util.List;

public interface f_2 {

    /**
     * Some permissions were denied; never is true when one of them may no longer be asked for (permanently denied).
     */
    void a(List<String> permissions, boolean never);

    /**
     * Some permissions were granted; all is true when every one asked for was.
     */
    void b(List<String> permissions, boolean all);
}
