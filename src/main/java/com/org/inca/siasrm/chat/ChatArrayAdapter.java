/*
 * Adapter that renders chat messages as list rows and forwards audio-button clicks to a
 * ProcesadorEventos. Messages are held in its own list alongside ArrayAdapter's storage, and
 * getCount and getItem read only that list, so add and clear update both. getView inflates a new
 * row per call and picks the layout and audio button id from the message's left flag. It hides the
 * button unless the message's extra data has an "AUDIO" key.
 */
package com.org.inca.siasrm.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.ui.ProcesadorEventos;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChatArrayAdapter extends ArrayAdapter<ChatMessage> {

    private TextView chatText;
    /**
     * Sole source for getCount and getItem; items inserted through ArrayAdapter methods other than
     * add(ChatMessage) are not counted or shown.
     */
    private List<ChatMessage> chatMessageList = new ArrayList<>();
    private Context context;
    private ImageButton botonAudio;
    /**
     * Receives the audio-click events built in getView.
     */
    private final ProcesadorEventos media;

    public ChatArrayAdapter(ProcesadorEventos media, Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        this.context = context;
        this.media = media;
    }

    @Override
    public void add(ChatMessage object) {
        chatMessageList.add(object);
        super.add(object);
    }

    @Override
    public void clear() {
        chatMessageList.clear();
        super.clear();
    }

    @Override
    public int getCount() {
        return this.chatMessageList.size();
    }

    @Override
    public ChatMessage getItem(int index) {
        return this.chatMessageList.get(index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // Read from chatMessageList, so position must be below its size.
        final ChatMessage chatMessageObj = getItem(position);
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (chatMessageObj.left) {
            row = inflater.inflate(R.layout.right, parent, false);
        } else {
            row = inflater.inflate(R.layout.left, parent, false);
        }
        // The button id must match the layout inflated just above, or findViewById returns null.
        botonAudio = row.findViewById(chatMessageObj.left ? R.id.btEscuchaAudioDer : R.id.btEscuchaIzq);

        chatText = row.findViewById(R.id.msgr);

        // El boton de audio solo se muestra si el mensaje trae audio
        if (!Operaciones.iNull(chatMessageObj.getChat().getDatosAdicionales(), new HashMap<>()).containsKey("AUDIO")) {
            botonAudio.setVisibility(View.INVISIBLE);
        } else {
            botonAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays the shared click animation and shows the listening icon, then sends a
                    // map holding the chat under "CHAT_AUDIO" and the pressed button under
                    // "boton".
                    v.startAnimation(SiasrmServicio.EFECTO_CLICK);
                    v.setBackgroundResource(R.drawable.ic_escuchando_audio);
                    Map<String, Object> data = new HashMap<>();
                    data.put("CHAT_AUDIO", chatMessageObj.getChat());
                    data.put("boton", v);
                    media.procesarEvento(data);
                }
            });
        }

        // Title and message are joined with no separator.
        chatText.setText(chatMessageObj.getTitulo() + chatMessageObj.getChat().getMensaje());
        return row;
    }
}
