/*
 * Turns JSON responses from the event service into value objects for the app. These cover event
 * listings, ticket types, a user's purchased orders with their tickets, invitations, categories,
 * cities, friend lists, login data and notification counters. Each parser walks a JSONArray index
 * by index, builds one fresh VO per element, copies fields one key at a time and appends it to a
 * new list, so output order follows input order and an empty array yields an empty list. The
 * methods that take a String first open its "result_object" array, while the others expect that
 * array already extracted by the caller. Several text fields pass through _replaceAll to strip
 * spaces, and the counter parser writes into the shared Singleton instead of returning a value.
 */
package com.minotix.hayeventoteatronacional.parser;

import android.util.Log;

import com.minotix.hayeventoteatronacional.vo.AmigosVO;
import com.minotix.hayeventoteatronacional.vo.CategoriaSpinnerVO;
import com.minotix.hayeventoteatronacional.vo.CategoriaVO;
import com.minotix.hayeventoteatronacional.vo.CiudadesVO;
import com.minotix.hayeventoteatronacional.vo.EntradasVO;
import com.minotix.hayeventoteatronacional.vo.InfoEntradasVO;
import com.minotix.hayeventoteatronacional.vo.InvitacionVO;
import com.minotix.hayeventoteatronacional.vo.ListaEntradasVO;
import com.minotix.hayeventoteatronacional.vo.LoginVO;
import com.minotix.hayeventoteatronacional.vo.PReventosVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-instance state, so the instance and static parsers differ only in how they are
 * called; the one shared piece of state is the static singleton reference.
 */
public class HayEventoParser {

	private static final String TAG = "MainActivity";
	/**
	 * Obtained once when the class is first loaded and shared by all instances; within this class
	 * only Contadortoparseo writes to it.
	 */
	private static Singleton singleton = Singleton.getInstance();

	public HayEventoParser() {

	}

	/**
	 * Maps each event object to a PReventosVO, reading every key with getString or getDouble, so a
	 * missing key throws JSONException and the whole call fails with no partial list returned.
	 * Unlike voyair, it takes the phone from "telefono_contacto", fills notas from "web" and
	 * copies voyAir from the payload.
	 */
	public List<PReventosVO> Viewauxilio(JSONArray jsonRes)
			throws JSONException {

		List<PReventosVO> categoriasList = new ArrayList<PReventosVO>();
		for (int i = 0; i < jsonRes.length(); i++) {
			PReventosVO LibrosInfo = new PReventosVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);

			// nombre
			String nombre = teamObj.getString("nombre");
			LibrosInfo.setNombre(nombre);

			// fecha
			String fecha = teamObj.getString("fecha");
			LibrosInfo.setFecha(fecha);

			// fecha_fin
			String fecha_fin = teamObj.getString("fecha_fin");
			LibrosInfo.setFecha_fin(fecha_fin);

			// Pago
			String pago = _replaceAll(teamObj.getString("pago"), " ", "");
			LibrosInfo.setPago(pago);

			// lugar
			String lugar = teamObj.getString("lugar");
			LibrosInfo.setLugar(lugar);

			// direccion
			String direccion = teamObj.getString("direccion");
			LibrosInfo.setDireccion(direccion);

			// Telefono
			String telefono = teamObj.getString("telefono_contacto");
			LibrosInfo.setTelefono(telefono);

			// Latitud
			Double latitud = teamObj.getDouble("latitud");
			LibrosInfo.setLatitud(latitud);
			Double longitud = teamObj.getDouble("longitud");
			LibrosInfo.setLongitud(longitud);

			// Ciudad
			String ciudad = _replaceAll(teamObj.getString("ciudad"), " ", "");
			LibrosInfo.setCiudad(ciudad);

			// vanAir
			String vanAir = _replaceAll(teamObj.getString("vanAir"), " ", "");
			LibrosInfo.setVanAir(vanAir);

			// Foto
			String foto = _replaceAll(teamObj.getString("foto"), " ", "");
			LibrosInfo.setFoto(foto);

			// Video
			String video = _replaceAll(teamObj.getString("video"), " ", "");
			LibrosInfo.setVideo(video);

			// notas
			String notas = teamObj.getString("web");
			LibrosInfo.setNotas(notas);

			// tipos_boletas
			String tipos_boletas = teamObj.getString("tipos_boletas");
			LibrosInfo.setTipos_boletas(tipos_boletas);

			// descripcion
			String descripcion = teamObj.getString("descripcion");
			LibrosInfo.setDescripcion(descripcion);

			// info_boletas
			String info_boletas = teamObj.getString("info_boletas");
			LibrosInfo.setInfo_boletas(info_boletas);

			// boletas
			String boletas = teamObj.getString("boletas");
			LibrosInfo.setBoletas(boletas);

			// cantidad_maxima
			String cantidad_maxima = teamObj.getString("cantidad_maxima");
			LibrosInfo.setCantidad_maxima(cantidad_maxima);

			// cantidad_generada
			String cantidad_generada = teamObj.getString("cantidad_maxima");
			LibrosInfo.setCantidad_generada(cantidad_generada);

			// destacado
			String destacado = teamObj.getString("destacado");
			LibrosInfo.setDestacado(destacado);

			// logo
			String logo = teamObj.getString("img_categoria");
			LibrosInfo.setLogo(logo);

			// img_destacado
			String img_destacado = teamObj.getString("img_promocion");
			LibrosInfo.setImg_destacado(img_destacado);

			// categoria
			String categoria = teamObj.getString("categoria");
			LibrosInfo.setCategoria(categoria);

			// tag_web
			String tag_web = teamObj.getString("tag_web");
			LibrosInfo.setTag_web(tag_web);
			// voyair
			String voyair = teamObj.getString("voyAir");
			LibrosInfo.setVoyair(voyair);

			// web
			String web = teamObj.getString("web");
			LibrosInfo.setWeb(web);

			// id_evento
			String id_evento = teamObj.getString("id_evento");
			LibrosInfo.setId_evento(id_evento);

			// id_categoria
			String id_categoria = teamObj.getString("id_categoria");
			LibrosInfo.setId_categoria(id_categoria);

			// Alto Img
			String alto_img = teamObj.getString("alto_img");
			LibrosInfo.setAlto_img(alto_img);

			// Ancho Img
			String ancho_img = teamObj.getString("ancho_img");
			LibrosInfo.setAncho_img(ancho_img);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");
		return categoriasList;

	}

	/**
	 * Performs the same mapping as Viewauxilio with three differences in source keys: the phone
	 * comes from "telefono", notas comes from "notas", and voyair is not read but set to "1", so
	 * every event returned here carries voyair "1".
	 */
	public List<PReventosVO> voyair(JSONArray jsonRes) throws JSONException {

		List<PReventosVO> categoriasList = new ArrayList<PReventosVO>();

		for (int i = 0; i < jsonRes.length(); i++) {
			PReventosVO LibrosInfo = new PReventosVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);
			// nombre
			String nombre = teamObj.getString("nombre");
			LibrosInfo.setNombre(nombre);

			// fecha
			String fecha = teamObj.getString("fecha");
			LibrosInfo.setFecha(fecha);

			// fecha_fin
			String fecha_fin = teamObj.getString("fecha_fin");
			LibrosInfo.setFecha_fin(fecha_fin);

			// Pago
			String pago = _replaceAll(teamObj.getString("pago"), " ", "");
			LibrosInfo.setPago(pago);

			// lugar
			String lugar = teamObj.getString("lugar");
			LibrosInfo.setLugar(lugar);

			// direccion
			String direccion = teamObj.getString("direccion");
			LibrosInfo.setDireccion(direccion);

			// Telefono
			String telefono = teamObj.getString("telefono");
			LibrosInfo.setTelefono(telefono);

			// Latitud
			Double latitud = teamObj.getDouble("latitud");
			LibrosInfo.setLatitud(latitud);
			Double longitud = teamObj.getDouble("longitud");
			LibrosInfo.setLongitud(longitud);

			// Ciudad
			String ciudad = _replaceAll(teamObj.getString("ciudad"), " ", "");
			LibrosInfo.setCiudad(ciudad);

			// vanAir
			String vanAir = _replaceAll(teamObj.getString("vanAir"), " ", "");
			LibrosInfo.setVanAir(vanAir);

			// Foto
			String foto = _replaceAll(teamObj.getString("foto"), " ", "");
			LibrosInfo.setFoto(foto);

			// Video
			String video = _replaceAll(teamObj.getString("video"), " ", "");
			LibrosInfo.setVideo(video);

			// notas
			String notas = teamObj.getString("notas");
			LibrosInfo.setNotas(notas);

			// tipos_boletas
			String tipos_boletas = teamObj.getString("tipos_boletas");
			LibrosInfo.setTipos_boletas(tipos_boletas);

			// web
			String web = teamObj.getString("web");
			LibrosInfo.setWeb(web);

			// descripcion
			String descripcion = teamObj.getString("descripcion");
			LibrosInfo.setDescripcion(descripcion);

			// Boletas

			String boletas = teamObj.getString("boletas");
			LibrosInfo.setBoletas(boletas);
			LibrosInfo.setInfo_boletas(teamObj.getString("info_boletas"));

			// cantidad_maxima

			String cantidad_maxima = teamObj.getString("cantidad_maxima");
			LibrosInfo.setCantidad_maxima(cantidad_maxima);

			// cantidad_generada
			String cantidad_generada = teamObj.getString("cantidad_maxima");
			LibrosInfo.setCantidad_generada(cantidad_generada);

			// destacado
			String destacado = teamObj.getString("destacado");
			LibrosInfo.setDestacado(destacado);

			// logo
			String logo = teamObj.getString("img_categoria");
			LibrosInfo.setLogo(logo);

			// img_destacado
			String img_destacado = teamObj.getString("img_promocion");
			LibrosInfo.setImg_destacado(img_destacado);

			// categoria
			String categoria = teamObj.getString("categoria");
			LibrosInfo.setCategoria(categoria);

			// tag_web
			String tag_web = teamObj.getString("tag_web");
			LibrosInfo.setTag_web(tag_web);

			// id_evento
			String id_evento = teamObj.getString("id_evento");
			LibrosInfo.setId_evento(id_evento);

			// id_categoria
			String id_categoria = teamObj.getString("id_categoria");
			LibrosInfo.setId_categoria(id_categoria);
			// This is a constant rather than a lookup, so the payload's voyAir key is never read
			// here and need not be present.
			LibrosInfo.setVoyair("1");
			LibrosInfo.setAlto_img(teamObj.getString("alto_img"));
			LibrosInfo.setAncho_img(teamObj.getString("ancho_img"));

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");
		return categoriasList;

	}

	/**
	 * Builds one EntradasVO per ticket type; all values stay strings, so numeric fields such as
	 * valor_boleta or cantidad_maxima are not checked here, and a missing key throws JSONException
	 * for the whole array.
	 */
	public List<EntradasVO> entradasLista(JSONArray jsonRes)
			throws JSONException {

		List<EntradasVO> categoriasList = new ArrayList<EntradasVO>();
		for (int i = 0; i < jsonRes.length(); i++) {
			EntradasVO LibrosInfo = new EntradasVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);

			// id_tipo_boleta
			String id_tipo_boleta = teamObj.getString("id_tipo_boleta");
			LibrosInfo.setId_tipo_boleta(id_tipo_boleta);

			// cod_boleta
			String cod_boleta = teamObj.getString("cod_boleta");
			LibrosInfo.setCod_boleta(cod_boleta);

			// id_evento
			String id_evento = teamObj.getString("id_evento");
			LibrosInfo.setId_evento(id_evento);

			// nombre_boleta
			String nombre_boleta = teamObj.getString("nombre_boleta");
			LibrosInfo.setNombre_boleta(nombre_boleta);

			// valor_boleta
			String valor_boleta = teamObj.getString("valor_boleta");
			LibrosInfo.setValor_boleta(valor_boleta);

			// cantidad_maxima
			String cantidad_maxima = teamObj.getString("cantidad_maxima");
			LibrosInfo.setCantidad_maxima(cantidad_maxima);

			// cantidad_generada
			String cantidad_generada = teamObj.getString("cantidad_generada");
			LibrosInfo.setCantidad_generada(cantidad_generada);

			// cantidad_max_persona
			String cantidad_max_persona = teamObj
					.getString("cantidad_max_persona");
			LibrosInfo.setCantidad_max_persona(cantidad_max_persona);

			// estado
			String estado = teamObj.getString("estado");
			LibrosInfo.setEstado(estado);

			// Taquilla
			String taquilla = _replaceAll(teamObj.getString("taquilla"), " ", "");
			LibrosInfo.setTaquilla(taquilla);

			// Validez
			String validez = teamObj.getString("validez");
			LibrosInfo.setValidez(validez);

			// fecha
			String fecha = teamObj.getString("fecha");
			LibrosInfo.setFecha(fecha);

			// Comision_he
			String comision_he = teamObj.getString("comision_he");
			LibrosInfo.setComision_he(comision_he);

			// servicio_he
			String servicio_he = teamObj.getString("servicio_he");
			LibrosInfo.setServicio_he(servicio_he);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");
		return categoriasList;

	}

	/**
	 * Parses purchased orders: each order becomes a ListaEntradasVO, and its nested "entradas"
	 * array becomes a list of InfoEntradasVO attached to it. A missing "entradas" key here throws
	 * and aborts the whole parse, unlike entradasListaParserNueva, which catches that case.
	 */
	public static List<ListaEntradasVO> entradasListaParser(JSONArray jsonRes)
			throws JSONException {

		List<ListaEntradasVO> categoriasList = new ArrayList<ListaEntradasVO>();
		for (int i = 0; i < jsonRes.length(); i++) {
			ListaEntradasVO LibrosInfo = new ListaEntradasVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);

			// nombre
			String nombre = teamObj.getString("nombre");
			LibrosInfo.setNombre(nombre);

			// fecha
			String fecha = teamObj.getString("fecha");
			LibrosInfo.setFecha(fecha);

			// img_promocion
			String img_promocion = teamObj.getString("img_promocion");
			LibrosInfo.setImg_promocion(img_promocion);

			// lugar
			String lugar = teamObj.getString("lugar");
			LibrosInfo.setLugar(lugar);

			// direccion
			String direccion = teamObj.getString("direccion");
			LibrosInfo.setDireccion(direccion);

			// cantidad_boletas
			String cantidad_boletas = teamObj.getString("cantidad_boletas");
			LibrosInfo.setCantidad_boletas(cantidad_boletas);

			// id_pedido
			String id_pedido = teamObj.getString("id_pedido");
			LibrosInfo.setId_pedido(id_pedido);

			// id_evento
			String id_evento = teamObj.getString("id_evento");
			LibrosInfo.setId_evento(id_evento);

			// Ciudad
			String ciudad = teamObj.getString("ciudad");
			LibrosInfo.setCiudad(ciudad);

			// pin
			String pin = teamObj.getString("pin");
			LibrosInfo.setPin(pin);

			// Alto_Img
			String alto_img = teamObj.getString("alto_img");
			LibrosInfo.setAlto_img(alto_img);

			// Ancho_Img
			String ancho_img = teamObj.getString("ancho_img");
			LibrosInfo.setAncho_img(ancho_img);

			// Fecha_fin
			String fecha_fin = teamObj.getString("fecha_fin");
			LibrosInfo.setFecha_fin(fecha_fin);

			// pago
			String pago = teamObj.getString("pago");
			LibrosInfo.setPago(pago);

			// Array
			JSONArray Array = teamObj.getJSONArray("entradas");

			List<InfoEntradasVO> InfoEntradasList = new ArrayList<InfoEntradasVO>();
			// One Random per order; each ticket draws nextInt(99999), a value from 0 to 99998, so
			// two tickets can receive the same number and the values change from one parse to the
			// next.
			Random r = new Random();

			for (int j = 0; j < Array.length(); j++) {
				int randomNumber = r.nextInt(99999);

				// Each ticket also receives the order's cantidad_boletas and id_pedido, so an
				// order with 3 tickets yields 3 InfoEntradasVO that all share the same quantity
				// and order id.
				InfoEntradasVO infoEntradasVO = new InfoEntradasVO();
				JSONObject entradaObj = Array.getJSONObject(j);

				// consecutivo_boleta
				String consecutivo_boleta = entradaObj
						.getString("consecutivo_boleta");
				infoEntradasVO.setConsecutivo_boleta(consecutivo_boleta);

				// pin
				String pinEntrada = entradaObj.getString("pin");
				infoEntradasVO.setPin(pinEntrada);

				// nombre_boleta
				String nombre_boleta = entradaObj.getString("nombre_boleta");
				infoEntradasVO.setNombre_boleta(nombre_boleta);

				// cantidad_entradas
				infoEntradasVO.setCantidad_entradas(cantidad_boletas);

				// Pedido Cliente
				infoEntradasVO.setPedido(id_pedido);

				// valor_boleta
				String valor_boleta = entradaObj.getString("valor_boleta");
				infoEntradasVO.setValor_boleta(valor_boleta);

				// estado
				String estado = entradaObj.getString("estado");
				infoEntradasVO.setEstado(estado);

				// Random
				infoEntradasVO.setRandom(randomNumber + "");
				InfoEntradasList.add(infoEntradasVO);

			}
			// Set only after the inner loop, so an exception on any ticket leaves no list attached
			// and propagates out of the method.
			LibrosInfo.setInfoentradas(InfoEntradasList);
			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Maps invitation or message objects; only id is space-stripped. url_facebook and url_twitter
	 * are read with getString like the rest, so every element must carry both keys or the call
	 * throws.
	 */
	public List<InvitacionVO> ParserVerinvitacion(JSONArray jsonRes)
			throws JSONException {

		List<InvitacionVO> categoriasList = new ArrayList<InvitacionVO>();
		for (int i = 0; i < jsonRes.length(); i++) {
			InvitacionVO LibrosInfo = new InvitacionVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);

			// Imagen
			String foto = teamObj.getString("foto");
			LibrosInfo.setFoto(foto);

			// mensaje
			String mensaje = teamObj.getString("mensaje");
			LibrosInfo.setMensaje(mensaje);

			// id
			String id = _replaceAll(teamObj.getString("id"), " ", "");
			LibrosInfo.setId(id);

			// uid
			String uid = teamObj.getString("uid");
			LibrosInfo.setUid(uid);

			// username
			String username = teamObj.getString("username");
			LibrosInfo.setUsername(username);

			// id_item
			String id_item = teamObj.getString("id_item");
			LibrosInfo.setId_item(id_item);

			// tipo_msg_amistad
			String tipo_msg_amistad = teamObj.getString("tipo_msg_amistad");
			LibrosInfo.setTipo_msg_amistad(tipo_msg_amistad);

			// enlaces de participacion (concurso)
			LibrosInfo.setUrl_facebook(teamObj.getString("url_facebook"));
			LibrosInfo.setUrl_twitter(teamObj.getString("url_twitter"));

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Takes the raw response text, so it throws JSONException if the text is not a JSON object or
	 * lacks the "result_object" array. id_categoria and img_categoria have all spaces removed
	 * while the name in categoria is kept as sent; CategoriaParseo reads the same keys without
	 * stripping.
	 */
	public List<CategoriaSpinnerVO> SpinnerCatParseo(String jsonRes)
			throws JSONException {

		List<CategoriaSpinnerVO> categoriasList = new ArrayList<CategoriaSpinnerVO>();
		JSONObject json = new JSONObject(jsonRes);
		JSONArray catArray = json.getJSONArray("result_object");

		for (int i = 0; i < catArray.length(); i++) {
			CategoriaSpinnerVO LibrosInfo = new CategoriaSpinnerVO();
			JSONObject teamObj = catArray.getJSONObject(i);
			// categoria
			String categoria = teamObj.getString("categoria");
			LibrosInfo.setCategoria(categoria);

			// id_categoria
			String id_categoria = _replaceAll(
					teamObj.getString("id_categoria"), " ", "");
			LibrosInfo.setId_categoria(id_categoria);

			// img_categoria
			String img_categoria = _replaceAll(
					teamObj.getString("img_categoria"), " ", "");
			LibrosInfo.setImg_categoria(img_categoria);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Filters while mapping: only elements whose esAmigo is not exactly the string "1" are kept,
	 * so three people flagged "1", "0" and "2" yield two AmigosVO. The comparison is on text, so a
	 * value such as " 1" passes the filter, and kept items never carry esamigo "1".
	 */
	public List<AmigosVO> Buscarpersonas(JSONArray catArray)
			throws JSONException {

		List<AmigosVO> categoriasList = new ArrayList<AmigosVO>();

		for (int i = 0; i < catArray.length(); i++) {
			JSONObject teamObj = catArray.getJSONObject(i);
			// Only people who are not already friends
			if (!teamObj.getString("esAmigo").equals("1")) {
				AmigosVO LibrosInfo = new AmigosVO();
				// uid
				String uid = teamObj.getString("uid");
				LibrosInfo.setUid(uid);

				// foto
				String id_categoria = teamObj.getString("foto");
				LibrosInfo.setFoto(id_categoria);

				// username
				String img_categoria = teamObj.getString("username");
				LibrosInfo.setUsername(img_categoria);

				// esAmigo

				String esamigo = teamObj.getString("esAmigo");
				LibrosInfo.setEsamigo(esamigo);

				categoriasList.add(LibrosInfo);
			}
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Returns nothing; it writes enLaMira and invitaciones into the shared Singleton for each
	 * element in turn, so with several elements the last one's values remain, and an empty array
	 * leaves the Singleton untouched. Both keys are read before either setter runs, so an element
	 * missing invitaciones throws before enlamira changes for that element.
	 */
	public void Contadortoparseo(JSONArray jArray) throws JSONException {

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject teamObj = jArray.getJSONObject(i);
			String enLaMira = teamObj.getString("enLaMira");
			String invitaciones = teamObj.getString("invitaciones");
			
			singleton.setEnlamira(enLaMira);
			singleton.setInvitaciones(invitaciones);

			Log.e("", enLaMira + invitaciones);

		}
	}

	/**
	 * Reads only the "ciudad" key of each element under "result_object"; city names keep their
	 * spaces here, unlike in Viewauxilio and voyair, which strip them.
	 */
	public List<CiudadesVO> SpinnerCiudadesParseo(String jsonRes)
			throws JSONException {

		List<CiudadesVO> categoriasList = new ArrayList<CiudadesVO>();
		JSONObject json = new JSONObject(jsonRes);
		JSONArray catArray = json.getJSONArray("result_object");
		for (int i = 0; i < catArray.length(); i++) {
			CiudadesVO LibrosInfo = new CiudadesVO();
			JSONObject teamObj = catArray.getJSONObject(i);
			// ciudad
			String ciudad = teamObj.getString("ciudad");
			LibrosInfo.setCiudad(ciudad);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Unlike Buscarpersonas, applies no filter and does not read esAmigo, so every element becomes
	 * an AmigosVO with only uid, foto and username set.
	 */
	public List<AmigosVO> AmigosParseo(String jsonRes) throws JSONException {

		List<AmigosVO> categoriasList = new ArrayList<AmigosVO>();
		JSONObject json = new JSONObject(jsonRes);
		JSONArray catArray = json.getJSONArray("result_object");
		for (int i = 0; i < catArray.length(); i++) {
			AmigosVO LibrosInfo = new AmigosVO();
			JSONObject teamObj = catArray.getJSONObject(i);

			// uid
			String uid = teamObj.getString("uid");
			LibrosInfo.setUid(uid);

			// foto
			String foto = teamObj.getString("foto");
			LibrosInfo.setFoto(foto);

			// username
			String img_categoria = teamObj.getString("username");
			LibrosInfo.setUsername(img_categoria);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Fills a single LoginVO: every element overwrites the same object, so for an array of two
	 * users the second one's fields are returned, and an empty array returns a LoginVO on which no
	 * setter ran. latitud and longitud stay strings here, not doubles as in the event parsers.
	 */
	public static LoginVO Logininiciasesion(JSONArray catArray)
			throws JSONException {
		LoginVO LibrosInfo = new LoginVO();

		for (int i = 0; i < catArray.length(); i++) {

			JSONObject teamObj = catArray.getJSONObject(i);

			// uid
			String uid = teamObj.getString("uid");
			LibrosInfo.setUid(uid);

			// username
			String username = teamObj.getString("username");
			LibrosInfo.setUsername(username);

			// email
			String email = teamObj.getString("email");
			LibrosInfo.setEmail(email);

			// pwd
			String pwd = teamObj.getString("pwd");
			LibrosInfo.setPwd(pwd);

			// Sexo
			String sexo = teamObj.getString("sexo");
			LibrosInfo.setSexo(sexo);

			// pais
			String pais = teamObj.getString("pais");
			LibrosInfo.setPais(pais);

			// latitud
			String latitud = teamObj.getString("latitud");
			LibrosInfo.setLatitud(latitud);

			// longitud
			String longitud = teamObj.getString("longitud");
			LibrosInfo.setLongitud(longitud);

			// foto
			String foto = teamObj.getString("foto");
			LibrosInfo.setFoto(foto);

			// token
			String token = teamObj.getString("token");
			LibrosInfo.setToken(token);

			// ciudad
			String ciudad = teamObj.getString("ciudad");
			LibrosInfo.setCiudad(ciudad);

			// amigos
			String amigos = teamObj.getString("amigos");
			LibrosInfo.setAmigos(amigos);

			// idioma
			String idioma = teamObj.getString("idioma");
			LibrosInfo.setIdioma(idioma);

			// plataforma
			String plataforma = teamObj.getString("plataforma");
			LibrosInfo.setPlataforma(plataforma);

			// tipo
			String tipo = teamObj.getString("tipo");
			LibrosInfo.setTipo(tipo);

			// id_redsocial
			String id_redsocial = teamObj.getString("id_redsocial");
			LibrosInfo.setId_redsocial(id_redsocial);

			// fecha
			String fecha = teamObj.getString("fecha");
			LibrosInfo.setFecha(fecha);

			// estado
			String estado = teamObj.getString("estado");
			LibrosInfo.setEstado(estado);

			// codigo_validacion
			String codigo_validacion = teamObj.getString("codigo_validacion");
			LibrosInfo.setCodigo_validacion(codigo_validacion);

		}
		Log.d("paso", "terminoparseo");

		return LibrosInfo;
	}

	/**
	 * Uses the same source shape as SpinnerCatParseo but keeps every value verbatim and also
	 * requires an "rgb" key on each element, failing with JSONException if any element lacks it.
	 */
	public List<CategoriaVO> CategoriaParseo(String jsonRes)
			throws JSONException {

		List<CategoriaVO> categoriasList = new ArrayList<CategoriaVO>();
		JSONObject json = new JSONObject(jsonRes);
		JSONArray catArray = json.getJSONArray("result_object");

		for (int i = 0; i < catArray.length(); i++) {
			CategoriaVO LibrosInfo = new CategoriaVO();
			JSONObject teamObj = catArray.getJSONObject(i);
			// categoria
			String categoria = teamObj.getString("categoria");
			LibrosInfo.setCategoria(categoria);

			// id_categoria
			String id_categoria = teamObj.getString("id_categoria");
			LibrosInfo.setId_categoria(id_categoria);

			// img_categoria
			String img_categoria = teamObj.getString("img_categoria");
			LibrosInfo.setImg_categoria(img_categoria);

			// rgb
			String rgb = teamObj.getString("rgb");
			LibrosInfo.setRgb(rgb);

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

	/**
	 * Replaces every non-overlapping occurrence of pattern with replacement by scanning left to
	 * right with indexOf and copying the text between matches; a null source returns an empty
	 * string instead of throwing. The pattern must be non-empty, because an empty pattern matches
	 * at patIdx without advancing it and the loop would not end.
	 */
	public static String _replaceAll(String source, String pattern,
			String replacement) {

		if (source != null) {

			StringBuffer sb = new StringBuffer();
			int idx = -1;
			int patIdx = 0;

			// For source "San Gil ", pattern " " and replacement "": the match at 3 appends "San"
			// and moves patIdx to 4, the match at 7 appends "Gil" and moves it to 8, then the loop
			// stops and the empty tail is appended, giving "SanGil".
			while ((idx = source.indexOf(pattern, patIdx)) != -1) {

				sb.append(source.substring(patIdx, idx));
				sb.append(replacement);
				// Jumping past the whole match keeps matches from overlapping, so "aaa" with
				// pattern "aa" and replacement "b" gives "ba".
				patIdx = idx + pattern.length();

			}
			// Appends the text after the last match, or the whole source when nothing matched.
			sb.append(source.substring(patIdx));
			return sb.toString();

		}

		return "";

	}

	/**
	 * Variant of entradasListaParser for a different order shape: it reads estado and valor at
	 * order level into estadotransaccion and valorTransaccion and does not read fecha, lugar,
	 * direccion, images, ciudad, pin or fecha_fin. Ticket parsing sits in a try block, so a bad or
	 * missing ticket list does not abort the whole call.
	 */
	public static List<ListaEntradasVO> entradasListaParserNueva(JSONArray jsonRes)
			throws JSONException {

		List<ListaEntradasVO> categoriasList = new ArrayList<ListaEntradasVO>();
		for (int i = 0; i < jsonRes.length(); i++) {
			ListaEntradasVO LibrosInfo = new ListaEntradasVO();
			JSONObject teamObj = jsonRes.getJSONObject(i);

			// nombre
			String nombre = teamObj.getString("nombre");
			LibrosInfo.setNombre(nombre);

			// cantidad_boletas
			String cantidad_boletas = teamObj.getString("cantidad_boletas");
			LibrosInfo.setCantidad_boletas(cantidad_boletas);

			// id_pedido
			String id_pedido = teamObj.getString("id_pedido");
			LibrosInfo.setId_pedido(id_pedido);

			// id_evento
			String id_evento = teamObj.getString("id_evento");
			LibrosInfo.setId_evento(id_evento);

			// pago
			String pago = teamObj.getString("pago");
			LibrosInfo.setPago(pago);

			// estado
			String estadoT = teamObj.getString("estado");
			LibrosInfo.setEstadotransaccion(estadoT);
			
			// valor
			String valorT = teamObj.getString("valor");
			LibrosInfo.setValorTransaccion(valorT);

			// Because setInfoentradas runs only after the loop finishes, a failure on the second
			// of three tickets discards the one already parsed and the order gets no ticket list
			// at all. A missing key among the order fields above still throws out of the method.
			try {
				JSONArray Array = teamObj.getJSONArray("entradas");
				Log.i("Array","Array "+Array );
				List<InfoEntradasVO> InfoEntradasList = new ArrayList<InfoEntradasVO>();
				// This works as in entradasListaParser: one generator per order and a value from 0
				// to 99998 per ticket, with repeats possible.
				Random r = new Random();
				for (int j = 0; j < Array.length(); j++) {
					int randomNumber = r.nextInt(99999);

					InfoEntradasVO infoEntradasVO = new InfoEntradasVO();
					JSONObject entradaObj = Array.getJSONObject(j);

					// consecutivo_boleta
					String consecutivo_boleta = entradaObj
							.getString("consecutivo_boleta");
					infoEntradasVO.setConsecutivo_boleta(consecutivo_boleta);

					// pin
					String pinEntrada = entradaObj.getString("pin");
					infoEntradasVO.setPin(pinEntrada);

					// nombre_boleta
					String nombre_boleta = entradaObj
							.getString("nombre_boleta");
					infoEntradasVO.setNombre_boleta(nombre_boleta);

					// cantidad_entradas
					infoEntradasVO.setCantidad_entradas(cantidad_boletas);

					// Pedido Cliente
					infoEntradasVO.setPedido(id_pedido);

					// valor_boleta
					String valor_boleta = entradaObj.getString("valor_boleta");
					infoEntradasVO.setValor_boleta(valor_boleta);

					// estado
					String estado = entradaObj.getString("estado");
					infoEntradasVO.setEstado(estado);

					// Random
					infoEntradasVO.setRandom(randomNumber + "");
					InfoEntradasList.add(infoEntradasVO);

				}
				LibrosInfo.setInfoentradas(InfoEntradasList);
			} catch (Exception e) {
				// Orders without a valid "entradas" list are kept without tickets
			}

			categoriasList.add(LibrosInfo);
		}
		Log.d("paso", "terminoparseo");

		return categoriasList;
	}

}
