/* Back-end stand-in: answers one request path. Return a String (sent as is), a byte[], a
   Backend.Reply (own HTTP status), or any other object (sent as JSON through Backend.GSON). */
package standin.backend;

public interface Handler {
    Object handle(Request r) throws Exception;
}
