/*
 * Stand-in for Luban (top.zibin.luban:Luban), which the project's Maven repository does not serve.
 */
package top.zibin.luban;

/** Decides per image path whether it is compressed; an image it rejects is handed back as it is. */
public interface CompressionPredicate {

    boolean apply(String path);
}
