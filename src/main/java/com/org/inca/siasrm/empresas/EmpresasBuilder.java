/*
 * Turns an Empresas constant into a new DatosEmpresa for that company, with one switch case for
 * each handled constant. Each call constructs a fresh object, so options set on one result do not
 * reach another. All cases except SCZ_ALDANA use no-argument constructors, and that case passes
 * the server and port directly. Unhandled constants return null.
 */
package com.org.inca.siasrm.empresas;

import com.org.inca.siasrm.amancayas.DatosAmancayas;
import com.org.inca.siasrm.andaluz.DatosAndaluz;
import com.org.inca.siasrm.casacampestre.DatosCCampestre;
import com.org.inca.siasrm.centauro.DatosCentauro;
import com.org.inca.siasrm.juan23.DatosJuan23;
import com.org.inca.siasrm.oempresas.cba.dondelivery.DatosDonDelivery;
import com.org.inca.siasrm.oempresas.cba.igdalia.DatosIgdalia;
import com.org.inca.siasrm.oempresas.cba.llajtamovil.DatosLlajtaMovil;
import com.org.inca.siasrm.oempresas.cba.petrolero.DatosPetrolero;
import com.org.inca.siasrm.oempresas.cba.swat.DatosSwat;
import com.org.inca.siasrm.oempresas.lpz.movilcar.DatosMovilCar;
import com.org.inca.siasrm.oempresas.oruro.hilmar.DatosHilmar;
import com.org.inca.siasrm.oempresas.scz.aldana.DatosAldana;
import com.org.inca.siasrm.oempresas.tja.bermejofm.DatosFullMovilBermejo;
import com.org.inca.siasrm.oempresas.tja.fullmovil.DatosFullMovil;
import com.org.inca.siasrm.oempresas.tja.julio4de.Datos4DJulio;
import com.org.inca.siasrm.oempresas.tja.motomendez.DatosMotoMendez;
import com.org.inca.siasrm.oempresas.tja.movilsate.DatosMovilSatelital;
import com.org.inca.siasrm.oempresas.tja.plusmovil.DatosPlusMovil;
import com.org.inca.siasrm.oempresas.tja.tjasur.DatosTjaSur;
import com.org.inca.siasrm.oempresas.tja.ubeer.DatosUbeer;
import com.org.inca.siasrm.oempresas.tja.universal.DatosUniversal;
import com.org.inca.siasrm.seyco.DatosSeyco;
import com.org.inca.siasrm.tj15abril.Datos15Abril;

public class EmpresasBuilder {
	public static DatosEmpresa buildEmpresa(Empresas empresa){
		DatosEmpresa de;
		// Switching on a null enum throws NullPointerException before any case runs, so empresa
		// must not be null.
		switch (empresa) {
		case CBA_SEYCO:
			de = new DatosSeyco();
			break;
		case CBA_AMANCAYAS:
			de = new DatosAmancayas();
			break;
		case TJA_15_ABRIL:
			de = new Datos15Abril();
			break;
		case TJA_ANDALUZ:
			de = new DatosAndaluz();
			break;
		case CBA_IGDALIA:
			de = new DatosIgdalia();
			break;
		case PTSI_CENTAURO:
			de = new DatosCentauro();
			break;
		case TJA_JUAN_XXIII:
			de = new DatosJuan23();
			break;
		case TJA_UBEER:
			de = new DatosUbeer();
			break;
		case TJA_FULLMOVIL:
			de = new DatosFullMovil();
			break;
		case CBA_LLAJTA_MOVIL:
			de = new DatosLlajtaMovil();
			break;
		case CBA_DONDELIVERY:
			de = new DatosDonDelivery();
			break;
		case TJA_MOTOMENDEZ:
			de = new DatosMotoMendez();
			break;
		case LPZ_MOVILCAR:
			de = new DatosMovilCar();
			break;
		case TJA_MOVILSATELITAL:
			de = new DatosMovilSatelital();
			break;
		case CBA_CCAMPESTRE:
			de = new DatosCCampestre();
			break;
		case CBA_SWAT:
			de = new DatosSwat();
			break;
		case CBA_PETROLERO:
			de = new DatosPetrolero();
			break;
		case TJA_TJA_SUR:
			de = new DatosTjaSur();
			break;
		case TJA_4_DE_JULIO:
			de = new Datos4DJulio();
			break;
		case TJA_PLUSMOVIL:
			de = new DatosPlusMovil();
			break;
		case ORU_HILMAR:
			de = new DatosHilmar();
			break;
		case TJA_UNIVERSAL:
			de = new DatosUniversal();
			break;
		case TJA_BERMEJO_FULLMOV:
			de = new DatosFullMovilBermejo();
			break;
		case SCZ_ALDANA:
			// This is the only case given an explicit host and port; the host equals
			// EmpresaAbstract's default, but 53002 differs from its default port of 8999.
			de =new DatosAldana("www.servidor.example",53002);
			break;
		// Any constant without a case ends here, so callers must check the result for null before
		// using it.
		default:
			de = null;
			break;
		}
		// The single exit returns whatever the switch assigned; every path through the switch sets
		// de, which Java requires before this read.
		return de;
	}
}
