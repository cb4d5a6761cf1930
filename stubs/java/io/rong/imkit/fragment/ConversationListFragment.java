/* Stand-in for the RongCloud IM kit's conversation list (not the real library): a fragment with no conversations. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

public class ConversationListFragment extends Fragment {
    private Uri uri;

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
