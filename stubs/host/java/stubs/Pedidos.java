package stubs;

import com.org.inca.carrerawhap.vo.CarreraUsuarioExt;
import com.org.inca.carrerawhap.vo.DatosOperacionesPedidos;
import com.org.inca.carrerawhap.vo.OperacionesCarreWHAP;
import com.org.inca.carrerawhap.vo.OperacionesParaPedidos;
import com.org.inca.carrerawhap.vo.OperacionesPedidosWHAP;
import com.org.inca.carrerawhap.vo.pedidos.DatosNegocioVista;
import com.org.inca.carrerawhap.vo.pedidos.DatosProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.EstadosPedido;
import com.org.inca.carrerawhap.vo.pedidos.GrupoOpcionesProductos;
import com.org.inca.carrerawhap.vo.pedidos.NegocioMarca;
import com.org.inca.carrerawhap.vo.pedidos.Negocios;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProducto;
import com.org.inca.carrerawhap.vo.pedidos.OpcionesProductoVista;
import com.org.inca.carrerawhap.vo.pedidos.ParametrosExtraEnum;
import com.org.inca.carrerawhap.vo.pedidos.Producto;
import com.org.inca.carrerawhap.vo.pedidos.ProductoMarca;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The product orders of the stand-in dispatch server: the company's catalogue (businesses with
 * sub-businesses, products with option groups, prices and delivery fees) and each order placed,
 * which its business reviews, approves, prepares and then hands over, or rejects.
 */
public class Pedidos {

    /** Businesses farther than this from the client are not offered. */
    static final double RADIO_NEGOCIOS_METROS = 10000;
    /** Time between two states of an order, as its business moves it on. */
    static final long PASO_MS = 4000;

    /** One order: who placed it, what, and how far its business has taken it. */
    public static class Pedido {
        public String imei;
        public HashMap<Negocios, List<Producto>> productos;
        public CarreraUsuarioExt cliente;
        public Map<?, ?> facturacion;
        public boolean clienteRecoge;
        public EstadosPedido estado;
    }

    private final Map<Integer, Negocios> catalogo = new HashMap<>();
    /** Units each product has left; an order for more is rejected. */
    private final Map<Integer, Integer> existencias = new HashMap<>();
    public final List<Pedido> pedidos = new ArrayList<>();
    private final ServidorDespacho servidor;

    Pedidos(ServidorDespacho servidor) {
        this.servidor = servidor;
        Negocios raiz = negocio(0, null, "Juan 23 Delivery", "#f8c800");
        Negocios comidas = negocio(10, raiz, "Comidas", "#c0392b");
        Negocios pizzeria = negocio(11, comidas, "Pizzeria Roma", "#e67e22");
        pizzeria.setPedirNIT(true);
        pizzeria.getParametrosExtra().put(ParametrosExtraEnum.IMAGEN_PROMO, svg("#8e44ad"));
        GrupoOpcionesProductos tamano = grupo("Tamano", 1, true, opcion(1, "Mediana", 0d), opcion(2, "Familiar", 20d));
        GrupoOpcionesProductos extras = grupo("Extras", 2, false, opcion(3, "Queso", 5d), opcion(4, "Aceitunas", 3d), opcion(5, "Jamon", 6d));
        GrupoOpcionesProductos salsas = grupo("Salsas", 2, true, opcion(6, "Ketchup", 0d), opcion(7, "Mayonesa", 0d), opcion(8, "Picante", 0d));
        producto(pizzeria, 111, "Pizza", "Masa artesanal", 60d, 1, 5, 50, tamano, extras, salsas);
        producto(pizzeria, 112, "Gaseosa 2L", "Bien fria", 15d, 1, 6, 50).getParametrosExtra()
                .put(ParametrosExtraEnum.ES_PRODUCTO_PROMOCION, "2x1");
        Negocios pollos = negocio(12, comidas, "Pollos Don Pepe", "#d35400");
        producto(pollos, 121, "Cuarto de pollo", "Con papas y arroz", 25d, 1, 4, 50);
        Negocios farmacia = negocio(20, raiz, "Farmacia Central", "#27ae60");
        farmacia.getParametrosExtra().remove(ParametrosExtraEnum.EL_CLIENTE_RECOGE_PEDIDO);
        producto(farmacia, 201, "Paracetamol 500mg", "Caja de 10", 10d, 1, 10, 3);
        Negocios panaderia = negocio(30, raiz, "Panaderia Tarija", "#7f8c8d");
        panaderia.setEstado("CERRADO");
        panaderia.setAbierto(false);
    }

    private Negocios negocio(int id, Negocios padre, String nombre, String color) {
        Negocios n = new Negocios();
        n.setIdNegocio(id);
        n.setNombre(nombre);
        n.setDireccion("Tarija");
        n.setLatitud(Carreras.LATITUD_CENTRO + id * 0.0003);
        n.setLongitud(Carreras.LONGITUD_CENTRO - id * 0.0003);
        n.setEstado("ABIERTO");
        n.setAbierto(true);
        n.setLogo(svg(color));
        n.setLogoCabecera(svg(color));
        n.setTarifa(7.0);
        n.setMensajeInfo("En revision");
        n.setParametrosExtra(new HashMap<>());
        n.getParametrosExtra().put(ParametrosExtraEnum.EL_CLIENTE_RECOGE_PEDIDO, "S");
        n.setSubNegocios(new ArrayList<>());
        n.setLproductos(new ArrayList<>());
        if (padre != null) {
            n.setIdNegocioPadre(padre.getIdNegocio() == 0 ? null : padre.getIdNegocio());
            padre.getSubNegocios().add(n);
        }
        catalogo.put(id, n);
        return n;
    }

    private Producto producto(Negocios n, int id, String nombre, String detalle, double precio, int minimo, int maximo,
                              int existencia, GrupoOpcionesProductos... grupos) {
        Producto p = new Producto();
        p.setIdProducto(id);
        p.setIdNegocio(n.getIdNegocio());
        p.setNombre(nombre);
        p.setDetalle(detalle);
        p.setPrecio(precio);
        p.setPrecioV(String.valueOf(precio));
        p.setMoneda("Bs");
        p.setFoto(svg("#2980b9"));
        p.setFicha(0);
        p.setFichaActual(-1);
        p.setCantidadMinima(minimo);
        p.setCantidadMaxiam(maximo);
        p.setParametrosExtra(new HashMap<>());
        List<OpcionesProductoVista> opciones = new ArrayList<>();
        for (GrupoOpcionesProductos g : grupos) {
            opciones.add(g);
        }
        p.setOpcionesProductos(opciones);
        List<DatosProductoVista<ProductoMarca>> lista = n.getProductos();
        lista.add(p);
        existencias.put(id, existencia);
        return p;
    }

    private static GrupoOpcionesProductos grupo(String titulo, int elegibles, boolean requerido, OpcionesProducto... opciones) {
        GrupoOpcionesProductos g = new GrupoOpcionesProductos();
        g.setTituloOpcion(titulo);
        g.setCantidadOpcionesElegibles(elegibles);
        g.setRequerido(requerido);
        List<OpcionesProducto> disponibles = new ArrayList<>();
        for (OpcionesProducto o : opciones) {
            disponibles.add(o);
        }
        g.setOpcionesDisponibles(disponibles);
        g.setOpcionesSeleccionadas(new ArrayList<>());
        return g;
    }

    private static OpcionesProducto opcion(int id, String detalle, double precioAdicional) {
        OpcionesProducto o = new OpcionesProducto();
        o.setIdOpcion(id);
        o.setDetalle(detalle);
        o.setParametrosExtra(new HashMap<>());
        o.getParametrosExtra().put("precioAdicional", precioAdicional);
        return o;
    }

    static byte[] svg(String color) {
        return ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"64\" height=\"64\"><circle cx=\"32\" cy=\"32\" r=\"30\" fill=\""
                + color + "\"/></svg>").getBytes(StandardCharsets.UTF_8);
    }

    static OperacionesPedidosWHAP op(OperacionesParaPedidos codigo, DatosOperacionesPedidos clave, Object dato) {
        return OperacionesPedidosWHAP.getOperacionPedidos(codigo, clave, dato);
    }

    @SuppressWarnings("unchecked")
    void atender(ServidorDespacho.Sesion s, OperacionesPedidosWHAP op) {
        Map<DatosOperacionesPedidos, Object> d = op.getDatosOperacionP();
        switch (op.getOperacionP()) {
            case IR_A_PEDIDOS_A:
                CarreraUsuarioExt ubicacion = (CarreraUsuarioExt) d.get(DatosOperacionesPedidos.DATO_UBICACION_CLIENTE);
                Negocios raiz = catalogo.get(0);
                boolean cerca = false;
                for (DatosNegocioVista<NegocioMarca> n : raiz.getSubNegocios()) {
                    cerca |= Carreras.metros(n.getLatitud(), n.getLongitud(), ubicacion.getLatitud(), ubicacion.getLongitud()) < RADIO_NEGOCIOS_METROS;
                }
                s.enviarLuego(1500, cerca ? op(OperacionesParaPedidos.RECUPERAR_DATOS_NEGOCIO, DatosOperacionesPedidos.DATO_BASE, raiz)
                        : op(OperacionesParaPedidos.SIN_NEGOCIOS_CERCA_UBICACION, DatosOperacionesPedidos.DATO_BASE,
                        "No hay negocios que atiendan pedidos cerca de su ubicacion."));
                break;
            case RECUPERAR_DATOS_NEGOCIO:
                Negocios pedido = (Negocios) d.get(DatosOperacionesPedidos.DATO_BASE);
                s.enviar(op(OperacionesParaPedidos.RECUPERAR_DATOS_NEGOCIO, DatosOperacionesPedidos.DATO_BASE, catalogo.get(pedido.getIdNegocio())));
                break;
            case GUARDAR_PEDIDO:
                Pedido p = new Pedido();
                p.imei = s.imei;
                p.productos = (HashMap<Negocios, List<Producto>>) d.get(DatosOperacionesPedidos.DATO_BASE);
                p.cliente = (CarreraUsuarioExt) d.get(DatosOperacionesPedidos.DATO_UBICACION_CLIENTE);
                p.facturacion = (Map<?, ?>) d.get(DatosOperacionesPedidos.DATOS_FACTURACION);
                p.clienteRecoge = Boolean.TRUE.equals(d.get(DatosOperacionesPedidos.EL_CLIENTE_SE_RECOGE));
                pedidos.add(p);
                cambiarEstado(p, EstadosPedido.EN_REVISION, "En revision");
                avanzarLuego(p);
                break;
            case CONSULTAR_ESTADO_PEDIDO:
                Pedido actual = activo(s.imei);
                if (actual != null) {
                    s.enviar(op(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO, DatosOperacionesPedidos.DATO_BASE, actual.productos));
                }
                break;
            case CONFIRMA_PEDIDO_RECIBIDO_MANUAL:
            case PEDIDO_RECHAZADO_RECIBIDO:
                Pedido cerrado = activo(s.imei);
                if (cerrado != null) {
                    cerrado.estado = op.getOperacionP() == OperacionesParaPedidos.PEDIDO_RECHAZADO_RECIBIDO
                            ? EstadosPedido.RECHAZADO : EstadosPedido.CULMINADO;
                }
                break;
            default:
                break;
        }
    }

    public Pedido activo(String imei) {
        for (Pedido p : pedidos) {
            if (p.imei != null && p.imei.equals(imei) && p.estado != EstadosPedido.CULMINADO && p.estado != EstadosPedido.RECHAZADO
                    && p.estado != EstadosPedido.DESPACHADO_APP) {
                return p;
            }
        }
        return null;
    }

    /** The business reviews the order: it rejects what it has no stock for, or moves it on. */
    private void avanzarLuego(Pedido p) {
        servidor.tareas.schedule(() -> servidor.enSesion(() -> avanzar(p)), PASO_MS, TimeUnit.MILLISECONDS);
    }

    private void avanzar(Pedido p) {
        switch (p.estado) {
            case EN_REVISION:
                for (List<Producto> lista : p.productos.values()) {
                    for (Producto producto : lista) {
                        if (producto.getCantidadPedido() > existencias.get(producto.getIdProducto())) {
                            p.estado = EstadosPedido.RECHAZADO;
                            HashMap<String, String> motivo = new HashMap<>();
                            motivo.put("motivo", "Sin stock");
                            motivo.put("detalle", "Solo quedan " + existencias.get(producto.getIdProducto()) + " de " + producto.getNombre());
                            servidor.enviarA(p.imei, 0, op(OperacionesParaPedidos.CANCELAR_PEDIDO, DatosOperacionesPedidos.DATO_BASE, motivo));
                            return;
                        }
                    }
                }
                cambiarEstado(p, EstadosPedido.APROBADO, "Aprobado, en preparacion");
                servidor.enviarA(p.imei, 1500, op(OperacionesParaPedidos.MENSAJE_DE_NEGOCIO, DatosOperacionesPedidos.DATO_TEXTO,
                        "Gracias por su pedido, estara listo en unos 20 minutos."));
                break;
            case APROBADO:
                cambiarEstado(p, EstadosPedido.ESPERA_MOVIL, "Listo, esperando al movil");
                break;
            case ESPERA_MOVIL:
                if (p.clienteRecoge) {
                    cambiarEstado(p, EstadosPedido.DESPACHADO_MANUAL, "Listo para recoger en el local");
                } else {
                    p.estado = EstadosPedido.DESPACHADO_APP;
                    for (List<Producto> lista : p.productos.values()) {
                        lista.forEach(x -> x.setEstadosPedido(EstadosPedido.DESPACHADO_APP));
                    }
                    servidor.carreras.entregar(p);
                }
                return;
            default:
                return;
        }
        avanzarLuego(p);
    }

    private void cambiarEstado(Pedido p, EstadosPedido estado, String mensaje) {
        p.estado = estado;
        for (Map.Entry<Negocios, List<Producto>> e : p.productos.entrySet()) {
            e.getKey().setMensajeInfo(mensaje);
            e.getKey().setTarifa(p.clienteRecoge ? 0d : catalogo.get(e.getKey().getIdNegocio()).getTarifa());
            for (Producto producto : e.getValue()) {
                producto.setEstadosPedido(estado);
                producto.setFichaActual(pedidos.indexOf(p) + 1);
                producto.setCantidadV(mensaje);
            }
        }
        servidor.enviarA(p.imei, 0, op(OperacionesParaPedidos.CONSULTAR_ESTADO_PEDIDO, DatosOperacionesPedidos.DATO_BASE, p.productos));
    }

    static OperacionesCarreWHAP conPedido(OperacionesCarreWHAP op, Pedido p) {
        op.getDatosOperacion().put("PEDIDO", p.productos);
        return op;
    }
}
