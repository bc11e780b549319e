/* Back-end stand-in: one part's routes. Backend loads standin.backend.<Part>Routes by name and calls
   register on a fresh object at start and after every Backend.reset(), so state kept in the object's
   fields is cleared with the rest. */
package standin.backend;

public interface Routes {
    void register(Backend b);
}
