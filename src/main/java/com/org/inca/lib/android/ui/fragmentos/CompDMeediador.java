/*
 * Callback through which a fragment reports an event, naming itself as source.
 */
package com.org.inca.lib.android.ui.fragmentos;

import androidx.fragment.app.Fragment;

public interface CompDMeediador {
    void eventoEnFragmento(Fragment source, Object evento);
}
