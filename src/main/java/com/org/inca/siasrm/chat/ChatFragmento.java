/*
 * Runs the chat screen for the current ride: the user sends text with the Enter key or the send
 * button, records a voice message by holding the audio button, and plays audio from received
 * messages. Outgoing messages are drawn through ChatArrayAdapter, kept in lchats and forwarded to
 * the mediator with informarAServicio. Incoming events arrive through procesarEvento as one new
 * message, a full history to redraw, or a map asking for audio playback. setActividad must run
 * before any event is forwarded. Recording and playback share one file path, which
 * continuarConResume sets only after the audio permission step.
 */
package com.org.inca.siasrm.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.org.inca.carrerawhap.vo.CarreraUsuario;
import com.org.inca.carrerawhap.vo.ChatCarreraExt;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.lib.android.Archivos;
import com.org.inca.lib.android.DateUtil;
import com.org.inca.lib.android.Operaciones;
import com.org.inca.lib.android.ui.fragmentos.CompDMeediador;
import com.org.inca.lib.android.ui.fragmentos.MiFragmento;
import com.org.inca.siasrm.SiasrmServicio;
import com.org.inca.siasrm.seyco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class ChatFragmento.
 */
public class ChatFragmento extends MiFragmento{
	
	/** The Constant TAG. */
	private static final String TAG = "SIASRM-CHAT";
	
	/** The buttonSend. */
	private Button buttonSend;
	
	private Button btGrabarAuidio;
	
	private Button btVolverMapa;
	
	/** The listView. */
	private ListView listView;

	/** The chat text. */
	private EditText chatText;
	
	/** The chat array adapter. */
	private ChatArrayAdapter chatArrayAdapter;
	
	/** The actividad. */
	private static CompDMeediador actividad;
	
	/**
	 * Copied from SiasrmServicio.CUSU when the screen starts; all three stay null when there is no
	 * ride user, and then no view is looked up or wired.
	 */
	private CarreraUsuario cusu;
	private Integer idMovil;
	private Integer idCarrera;

	/**
	 * Informar a servicio.
	 *
	 * @param obj the obj
	 */
	private void informarAServicio(Object obj){
        // Relies on the static actividad set by setActividad; if it was never set this throws
        // NullPointerException.
        actividad.eventoEnFragmento(this,obj);
	}


	@Override
	public void setActividad(CompDMeediador actividad) {
		// The field is static, so every instance of this fragment shares one mediator and the last
		// call wins.
		ChatFragmento.actividad=actividad;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 super.onCreateView(inflater, container, savedInstanceState);
		return getVista();
	}

	
	@Override
	protected View getVista(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's view is added to the container by the
		// framework, not here.
		return inflater.inflate(R.layout.chat_layout, container, false);
	}
	
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	@Override
	protected void arrancarActividad(Bundle b) {
		CarreraUsuario usuario = SiasrmServicio.CUSU;
		cusu=usuario;
		
		// Without a ride user the views, adapter and lchats stay null, which is why later code
		// checks listView, chatArrayAdapter and btGrabarAuidio for null.
		if(cusu!=null){
			idCarrera=cusu.getIdCarrera();
			idMovil=cusu.getIdMovil();
			
			   buttonSend = (Button) vista.findViewById(R.id.send);
			   btVolverMapa = (Button) vista.findViewById(R.id.volverMapa);
			btVolverMapa.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SiasrmServicio.CONECTADO) {
						v.startAnimation(SiasrmServicio.EFECTO_CLICK);
						// Sends the interface-inactive operation, the counterpart of the
						// interface-active one that continuarConResume sends.
						informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_DESACTIVO,"DATO_UNICO", "DATO_UNICO"));
					}else{
						mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
					}
				}
			});
			   listView = (ListView) vista.findViewById(R.id.msgview);
		
			   chatArrayAdapter = new ChatArrayAdapter(this, context,R.layout.right);
		       listView.setAdapter(chatArrayAdapter);
		
		       chatText = (EditText) vista.findViewById(R.id.msg);

			   btGrabarAuidio = (Button) vista.findViewById(R.id.btAudioChat);

			 final  Context cc=context;
			// A long press first plays a start cue, and recording begins only if the cue ends
			// while the button is still held and the permission was granted.
			btGrabarAuidio.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if(SiasrmServicio.CONECTADO) {
						final MediaPlayer player = MediaPlayer.create(cc, R.raw.ini_audio);
						// Cleared before the cue starts so that a release during the cue can be
						// detected when the cue ends.
						botonSoltado = false;
						player.setOnCompletionListener(mp -> {
							player.release();
							// Released before the cue ended: that tap already gave its hint, so
							// nothing is recorded.
							if (botonSoltado)
								return;
							if (permisoGrabacionOtorgado) {
								iniciarGrabacion();
							} else {
								mostrarMensajeToast("No se otorgaron los permisos para la grabacion de audio ", Toast.LENGTH_LONG);
							}
						});
						player.start();
					}else{
						mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
					}
					// Returning false leaves the press unconsumed, so Android also delivers the
					// click on release, and that click listener stops and sends the recording.
					return false;
				}
			});

			btGrabarAuidio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no recorder running (a short tap, or a release during the cue), the
					// hint is shown and finalizarGrabacion does nothing.
					botonSoltado = true;
					if(mRecorder==null) {
						mostrarMensajeToast("Mantegan presionado para grabar y suelte para enviar", Toast.LENGTH_SHORT);
					}
					finalizarGrabacion();
				}
			});

		       chatText.setOnKeyListener(new View.OnKeyListener() {
			           	@Override
			           	public boolean onKey(View v, int keyCode, KeyEvent event) {
			           		 // Only the key-down of Enter sends, so the matching key-up cannot
			           		 // send a second time; returning sendChatMessage's true consumes the
			           		 // key, while empty text or no connection falls through to false.
			           		 if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
			           			 if (SiasrmServicio.CONECTADO) {
				                  String sarr = chatText.getText().toString().trim();
									 if (sarr.length() > 0) {
										 ChatCarreraExt chat;
										 chat = new ChatCarreraExt();
										 chat.setIdMovil(idMovil);
										 chat.setIdCarrewhap(idCarrera);
										 // Origin "U" marks the user's own message;
										 // sendChatMessage uses it to label the message "Yo" and
										 // to forward it to the mediator.
										 chat.setOrigen("U");
										 chat.setMensaje(sarr);
										 // The time is taken in the America/La_Paz zone, the same
										 // as in the send button and audio paths.
										 chat.setHora(DateUtil.getDateInTimeZone(new Date(), "America/La_Paz"));
										 chatText.setText("");
										 return sendChatMessage(chat, true);
									 }

			           			 }else{
									 mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
								 }
			           		 }
			           		 return false;
			           	}
		          });
		
		       buttonSend.setOnClickListener(new View.OnClickListener() {
		      	@Override
		      	public void onClick(View arg0) {
		      		arg0.startAnimation(SiasrmServicio.EFECTO_CLICK);
					 if (SiasrmServicio.CONECTADO){
			              String sarr = chatText.getText().toString().trim();
							if (sarr.length() > 0) {
								ChatCarreraExt chat;
								chat = new ChatCarreraExt();
								chat.setIdMovil(idMovil);
								chat.setIdCarrewhap(idCarrera);
								chat.setOrigen("U");
								chat.setMensaje(sarr);
								chat.setHora(DateUtil.getDateInTimeZone(new Date(), "America/La_Paz"));
								chatText.setText("");
								sendChatMessage(chat, true);
							}
					 }else{
						 mostrarMensajeToast("No existe una conexion activa a Internet", Toast.LENGTH_LONG);
					}
				}
		      });

		       listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		
		       //to scroll the list view to bottom on data change
		       chatArrayAdapter.registerDataSetObserver(new DataSetObserver() {
		              @Override
		              public void onChanged() {
		                      super.onChanged();
		                      // Scrolls to the newest row after each change; for example, with 5
		                      // messages it selects index 4.
		                      listView.setSelection(chatArrayAdapter.getCount() - 1);
		              }
		       });
		       
		       lchats = Operaciones.iNull(lchats, new ArrayList<ChatCarreraExt>());
		       
		
		}
		// Runs whether or not a ride user exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			requestAudioPermissions();
		}

	}

	private MediaRecorder mRecorder;

	private MediaPlayer mPlayer;

	private String archivoAudio;
	private boolean cargar=false;

	/**
	 * Stops the recorder, then sends the whole recorded file as bytes under key "AUDIO" with the
	 * text "Audio". The same file is overwritten by each recording and by each playback.
	 */
	private void finalizarGrabacion(){
		try {
			if (mRecorder != null) {
				// stop throws if nothing was recorded; the catch below logs it and releases the
				// recorder, and the message is not sent.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				ChatCarreraExt chat;
				chat= new ChatCarreraExt();
				chat.setIdCarrewhap(idCarrera);
				chat.setIdMovil(idMovil);
				chat.setOrigen("U");
				chat.setMensaje("Audio");
				chat.setHora(DateUtil.getDateInTimeZone(new Date(), "America/La_Paz"));

				byte[] barchivo = Archivos.getArchivoEnBytes(new File(archivoAudio));
				Map<String, Object> mapa = new HashMap<>();
				mapa.put("AUDIO", barchivo);
				chat.setDatosAdicionales(mapa);

				sendChatMessage(chat, true);
			}
		} catch (Exception e) {
			Log.e(TAG, "finalizarGrabacion: errorrr ",e );
			// A recorder that failed to stop is released, so the next long press starts afresh.
			liberarGrabadora();
		}
	}

	/**
	 * MediaRecorder needs this order: source, format, encoder, output file, prepare, start.
	 * Setting them out of order throws IllegalStateException. The output is a 3GPP file with
	 * AMR-NB audio, matching the .3gp name in continuarConResume. archivoAudio must already be
	 * set, which only continuarConResume does.
	 */
	private void iniciarGrabacion(){
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(archivoAudio);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "prepare() failed o algo ", e);
			// A recorder that never started is released, so no later stop meets it.
			liberarGrabadora();
		}
	}

	private void liberarGrabadora() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	private final int MI_PERMISO_GRABACION = 1;

	// Before Android 6.0 the permission is granted at install.
	private boolean permisoGrabacionOtorgado = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	/**
	 * Set false when a long press starts and true on release; the cue's completion listener reads
	 * it.
	 */
	private boolean botonSoltado;
	/**
	 * True from the moment a permission request is launched until its answer arrives.
	 */
	private boolean pidiendoPermisoAudio=false;
	/**
	 * Registered as a field initializer because the launcher must be registered before the
	 * fragment is started. A grant continues as a resume does, and a refusal sets yasenego so that
	 * onResume stops asking.
	 */
	private ActivityResultLauncher<String> requestPermissionLauncherSimple = registerForActivityResult(
			new ActivityResultContracts.RequestPermission(),
			isGranted -> {
				if (isGranted) {
					permisoGrabacionOtorgado = true;
					pidiendoPermisoAudio=false;
					continuarConResume();
				} else {
					mostrarMensajeToast("No se otorgaron los permisos de grabacion de audio", Toast.LENGTH_LONG);
					pidiendoPermisoAudio=false;
					yasenego=true;
					// Hides the record button for the rest of this fragment's life once the user
					// refuses; without a ride it was never looked up.
					if (btGrabarAuidio != null)
						btGrabarAuidio.setVisibility(View.INVISIBLE);
				}
			});

	/**
	 * Once true, onResume no longer requests the permission and goes straight to
	 * continuarConResume.
	 */
	private boolean yasenego=false;
	private void mostrarDialogoPermisoAudio() {
		requestPermissionLauncherSimple.launch(Manifest.permission.RECORD_AUDIO);
	}

	private void requestAudioPermissions() {
		// If the permission is missing, the request is launched; when the system asks for a
		// rationale, a toast is shown first. If it is already granted, the flags are set and the
		// screen continues without a dialog.
		if (ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			pidiendoPermisoAudio=true;
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.RECORD_AUDIO)) {
				mostrarMensajeToast("Por favor activar el permiso de grabacion de audio ", Toast.LENGTH_LONG);
				mostrarDialogoPermisoAudio();
			} else {
				mostrarDialogoPermisoAudio();
			}
		}else{
			//Ya se otorgaron los permisos
			if(ContextCompat.checkSelfPermission(context,Manifest.permission.RECORD_AUDIO)==PackageManager.PERMISSION_GRANTED){
				permisoGrabacionOtorgado=true;
				pidiendoPermisoAudio=false;
				continuarConResume();
			}
		}
	}

	private void continuarConResume(){
		// A fixed file name in the app's private files directory, so only one recording or
		// playback file exists at a time.
		archivoAudio = context.getFilesDir().getAbsolutePath()+File.separator+"audiochat.3gp";
		informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.A_INTERFAZ_ACTIVO, "DATO_UNICO", "DATO_UNICO"));
	}

		@Override
	public void onResume() {  //se llama cuando se ingresa de nuevo en la aplicacion
		super.onResume();

		// On Android 6.0+ without permission and before any refusal, continuing waits for the
		// permission answer. Otherwise the file path is set and the interface reported active at
		// once, even after a refusal, although recording stays blocked by
		// permisoGrabacionOtorgado.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permisoGrabacionOtorgado && !yasenego) {
			requestAudioPermissions();
		}else{
			continuarConResume();
		}

	}

	@Override
	public void onPause() {  //cuando este Fragment pierde el enfocue Solo se llama en el caso de que pierda el enfoque
		super.onPause();
	}

	@Override
	public void onStop() {  //cuando se invisibiliza Cuando se minimiza la aplicacion
		super.onStop();
	}


	@Override
	public void onStart() { //Creada la actividad del Fragemtn Es llamado cuando se hace visible la app
		super.onStart();
	}

	/**
	 * Mirrors the messages on screen; a history load replaces it with a new list.
	 */
	private List<ChatCarreraExt> lchats;

	/**
	 * Send chat message.
	 *
	 * @param chatcext the chatcext
	 * @param enviar the enviar
	 * @return true, if successful
	 */
	private boolean sendChatMessage(ChatCarreraExt chatcext,boolean enviar){
		// Own messages get the label "Yo   (" and others "Movil   (", then the time from
		// DateUtil.formato_hh24_mi and ")" plus a newline. Only own messages with enviar true are
		// forwarded; history and incoming messages pass false so they are not sent back.
		boolean left=chatcext.getOrigen().equals("U");
		String lhpr="";
		if(left){
			lhpr="Yo   (";
		}else{
			lhpr="Movil   (";
		}
		lhpr=lhpr+DateUtil.formato_hh24_mi(chatcext.getHora());
		lhpr=lhpr+")\n";
		
	   	if(chatArrayAdapter!=null){
	   		 // ChatMessage gets the inverse of left, so the user's own messages are stored with
	   		 // left false.
	   		 chatArrayAdapter.add(new ChatMessage(!left,chatcext,lhpr));
	   	}
		
		if(left&&enviar){
			informarAServicio(OperacionesCarreWHAP.getOperacionTickeador(OperacionesCarreWHAP.MENSAJE_CHAT, "DATO_UNICO", chatcext));
		}

		lchats.add(chatcext);
		 
		return true;
	}

	/**
	 * Kept in a field so the polling runnable can post itself again.
	 */
	private Runnable ttaskl;
	
	@Override
	public void procesarEvento(Object dat) {
		try {
		// A dat that is not an operation throws ClassCastException here and is handled as an audio
		// request in the catch below.
		final OperacionesCarreWHAP operacion=(OperacionesCarreWHAP) dat;
		final Object data=operacion.getDatosOperacion().get("DATO_UNICO");

		if (operacion.getDatosOperacion().containsKey("A_SOLO_UN_CHAT")) {
			final List<ChatCarreraExt> lchatsc = (List<ChatCarreraExt>) data;
			// Only the last element of the list is appended; an empty list would throw
			// IndexOutOfBoundsException, which the catch does not handle.
			ChatCarreraExt lastChat = lchatsc.get(lchatsc.size() - 1);
			sendChatMessage(lastChat, false);

		} else {
			if (listView != null) {
				// The two runnables hand off through cargar. The view-thread runnable clears the
				// list layout and sets cargar true, and the handler task checks every 100 ms until
				// then. For example, if the clear runs at 250 ms, the task re-posts at 100 and 200
				// and rebuilds at 300.
				cargar=false;
			         if(listView!=null){
			        	 listView.post(new Runnable(){
			        		 
			        		 public void run() {
			        	            	 
			        	            	  listView.removeAllViewsInLayout();
			        	            	  cargar=true;
			        	             }
			        	        });
			        	}
			         
					SiasrmServicio.HANDLER.postDelayed(ttaskl=new Runnable() {

						@Override
						public void run() {
							if (!cargar) {
								SiasrmServicio.HANDLER.postDelayed(ttaskl, 100);
							} else {

								try {

									// The received list is copied first. Each message is then
									// redrawn through sendChatMessage into the cleared lchats, and
									// lchats is then replaced by the copy.
									List<ChatCarreraExt> lchatslle = new ArrayList<ChatCarreraExt>((List<ChatCarreraExt>) data);

									if (lchats != null) {
										lchats.clear();
									}
									chatArrayAdapter.clear();

									for (ChatCarreraExt chatCarreraExt : lchatslle) {
										sendChatMessage(chatCarreraExt, false);
									}
									lchats = lchatslle;

								} catch (Exception e) {
									Log.e(TAG, "run: chat auido en teoria ", e);
								}
							}
						}
					}, 100);

				} else {
					// With no list view, the history is only stored; nothing is drawn.
					List<ChatCarreraExt> lchatslle = new ArrayList<ChatCarreraExt>((List<ChatCarreraExt>) data);
					if (lchats != null) {
						lchats.clear();
					}
					lchats = lchatslle;
			}
		}
		} catch (ClassCastException e) {
			// Not an operation: a request to play the audio of a chat message
			Map mapa= (Map) dat;
			// The map carries the chat under "CHAT_AUDIO", whose extra data holds the bytes under
			// "AUDIO", and the view to update under "boton".
			ChatCarreraExt ccex= (ChatCarreraExt)mapa.get("CHAT_AUDIO");
			Map datos=ccex.getDatosAdicionales();
			byte[] barchivo= (byte[]) datos.get("AUDIO");
			View boton= (View) mapa.get("boton");
			reproducirAudio(barchivo,boton);
		}
	}

	/**
	 * Writes the bytes over archivoAudio and plays that file. On completion the player is reset
	 * and released and the button icon is restored; on failure the stack trace is printed and the
	 * icon is left as it is. mPlayer keeps only the latest player.
	 */
	private void reproducirAudio(byte[] barchivo, final View boton){
		Archivos.guardarEnArchivo(barchivo,archivoAudio);
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(archivoAudio);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.reset();
					mp.release();
					boton.setBackgroundResource(R.drawable.ic_escucha_audio);
				}
			});
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
