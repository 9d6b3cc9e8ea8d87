package com.org.inca.siasrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.org.inca.siasrm.seyco.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectorActivityTest {

    @Test
    public void sinPermisosPideAutorizacionYAlNegarseCierra() {
        ActivityController<SelectorActivity> ctrl = Robolectric.buildActivity(SelectorActivity.class).setup();
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Autorizacion Permisos",
                ((TextView) dialogo.findViewById(R.id.tvTituloDialogoNice)).getText().toString());
        dialogo.findViewById(R.id.btDialogoNice).performClick();

        ctrl.get().onRequestPermissionsResult(112, new String[]{"a"}, new int[]{-1});
        assertEquals("No se otorgaron todos los permisos, la app se cerrara.", ShadowToast.getTextOfLatestToast());
        assertTrue(ctrl.get().isFinishing());
    }
}
