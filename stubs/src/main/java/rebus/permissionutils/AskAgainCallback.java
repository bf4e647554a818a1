// Stand-in for rebus.permissionutils.AskAgainCallback (library not served): explains a denied
// permission before it is asked again.
package rebus.permissionutils;

public interface AskAgainCallback {

    /**
     * Called when some permissions were denied (not forever); the explanation hands the user's
     * choice to the response.
     */
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        /**
         * True asks for the denied permissions again; false ends the ask with the answers so far.
         */
        void result(boolean askAgain);
    }
}
