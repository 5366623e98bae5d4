/*
 * Holds the observable state of a document query form with filters, a results table and action
 * buttons, for JavaFX controls to bind to. The constructor wires listeners so that turning a
 * filter checkbox on enables its related fields, and turning it off disables them. It also copies
 * the id of whichever radio button each of four toggle groups has selected into a string property.
 * Every field is exposed through the usual JavaFX triplet of plain getter, property accessor and
 * setter. selectedEmpresa and selectedSucursal are public and are assigned by outside code, so
 * they stay null until then.
 */
package com.welrorel.cfdiconsultas;

import com.welrorel.cfdicore.bd.tablas.Clientes;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionEmpresaCFDi;
import com.welrorel.cfdicore.configuracion.cfdi.ConfiguracionSucursalCFDi;

import java.time.LocalDate;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Toggle;

/**
 * Some properties are created in their field initializers and the rest in the constructor. All of
 * them exist once the constructor returns, so binding to any accessor is only valid after
 * construction.
 */
public class ConsultasProperties {
	// Observables de los componentes

	private BooleanProperty disableDios = new SimpleBooleanProperty(true);

	/**
	 * Starts false while disableEmpresa starts true, so the pair is already consistent before the
	 * constructor's listener ever fires.
	 */
	private BooleanProperty selectedComboEmpresa = new SimpleBooleanProperty();
	private BooleanProperty disableEmpresa = new SimpleBooleanProperty(true);
	/**
	 * Created here, not in the constructor, so the constructor body can add its leading null entry
	 * straight away.
	 */
	private ObjectProperty<ObservableList<ConfiguracionEmpresaCFDi>> listEmpresas = new SimpleObjectProperty<>(FXCollections.observableArrayList());
    /**
     * Read-only from here: getSelectedEmpresa and selectedEmpresaProperty dereference or return
     * this field, so outside code must assign it before they are used.
     */
    public ReadOnlyObjectProperty<ConfiguracionEmpresaCFDi> selectedEmpresa; //Se asigna fuera de esta clase
    
    /**
     * Unlike the empresa trio, this group is left unassigned here and created at the start of the
     * constructor, before its listener is attached.
     */
    private BooleanProperty selectedComboSucursal;
    private BooleanProperty disableSucursal;
	private ObjectProperty<ObservableList<ConfiguracionSucursalCFDi>> listSucursales;
    /**
     * Same contract as selectedEmpresa: assigned outside, null until then.
     */
    public ReadOnlyObjectProperty<ConfiguracionSucursalCFDi> selectedSucursal; //Se asigna fuera de esta clase

    private BooleanProperty selectedComboCliente;
    private BooleanProperty disableCliente;
	private ObjectProperty<ObservableList<Clientes>> listClientes;
	/**
	 * Writable, unlike the empresa and sucursal selections, so this class can also change the
	 * chosen client through setSelectedCliente.
	 */
	public ObjectProperty<Clientes> selectedCliente;
	/**
	 * Mirrors the id of the selected radio button in the client filter group, defaulting to "rfc".
	 */
	private StringProperty stringTipoFiltroCliente;
	private StringProperty stringTipoDocumento;
	/**
	 * Starts false and has no listener in this class, so only callers change it.
	 */
	private BooleanProperty disableBuscar;
	
	/**
	 * One flag drives both date pickers' disable properties together.
	 */
	private BooleanProperty selectedFecha;
    private BooleanProperty disableFechaInicial;
	private ObjectProperty<LocalDate> dateFechaInicial;
    private BooleanProperty disableFechaFinal;
	private ObjectProperty<LocalDate> dateFechaFinal;
	
	/**
	 * One flag drives the disable state of the series field and both folio-range fields.
	 */
	private BooleanProperty selectedFolioLocal;
	private BooleanProperty disableSerieFolioLocal;
	private StringProperty stringSerieFolioLocal;
    private BooleanProperty disableFolioLocalInicial;
	private StringProperty stringFolioLocalInicial;
    private BooleanProperty disableFolioLocalFinal;
	private StringProperty stringFolioLocalFinal;
	
	/**
	 * Mirrors the local folio block exactly, with its own three disable flags and three text
	 * values.
	 */
	private BooleanProperty selectedFolioPac;
	private BooleanProperty disableSerieFolioPac;
	private StringProperty stringSerieFolioPac;
    private BooleanProperty disableFolioPacInicial;
	private StringProperty stringFolioPacInicial;
    private BooleanProperty disableFolioPacFinal;
	private StringProperty stringFolioPacFinal;
	
	private StringProperty stringOriginalCopia;
	private StringProperty stringEstatusComprobantes;

	/**
	 * All four totals start as null strings until a caller fills them.
	 */
	private StringProperty stringSubtotal;
	private StringProperty stringTrasladados;
	private StringProperty stringRetenidos;
	private StringProperty stringTotal;
	
	/**
	 * Each action-button flag starts false, so the buttons begin enabled until a caller changes
	 * them.
	 */
	private BooleanProperty disableXml;
	private BooleanProperty disablePdf;
	private BooleanProperty disableReporte;
	private BooleanProperty disableEmail;
	private BooleanProperty disableCancelar;
	private BooleanProperty disableImprimir;
	/**
	 * Raw list type, so the table accepts rows of any class and callers cast when they read them.
	 */
	private ObjectProperty<ObservableList> tabla;
	
	/**
	 * Each argument is expected to be a toggle group's selected-toggle property. Every toggle in
	 * these groups must be a RadioButton, because each listener casts the selection and reads its
	 * id.
	 */
	public ConsultasProperties(
			ReadOnlyObjectProperty<Toggle> filtroClienteGroup,
			ReadOnlyObjectProperty<Toggle> tipoDocumentoGroup,
			ReadOnlyObjectProperty<Toggle> originalCopiaGroup,
			ReadOnlyObjectProperty<Toggle> estatusGroup) {

		// The list is non-empty here because it was built in the field initializer. After this
		// call it holds a single null element, which stays ahead of anything added later.
		listEmpresas.getValue().add(null);
		// The lambda takes an Observable, so it is an InvalidationListener. Calling getValue
		// inside it revalidates the property, which is why it fires again on the next change. For
		// example, setSelectedComboEmpresa(true) sets disableEmpresa to false.
		selectedComboEmpresa.addListener(ev -> {
			if (selectedComboEmpresa.getValue()) {
				disableEmpresa.setValue(false);
			} else {
				disableEmpresa.setValue(true);
			}
		});

		// Must be created before the addListener call below, which dereferences it.
		selectedComboSucursal = new SimpleBooleanProperty();
		disableSucursal = new SimpleBooleanProperty(true);
		listSucursales = new SimpleObjectProperty<>(FXCollections.observableArrayList());
		// Gives the sucursal list the same leading null entry as the empresa list.
		// setListSucursales replaces the whole list, and the null only survives if the caller's
		// list contains it.
		listSucursales.getValue().add(null);

		// Keeps disableSucursal the inverse of the checkbox on every change. A direct
		// setDisableSucursal call holds only until the checkbox changes again.
		selectedComboSucursal.addListener(ev -> {
			if (selectedComboSucursal.getValue()) {
				disableSucursal.setValue(false);
			} else {
				disableSucursal.setValue(true);
			}
		});

		selectedComboCliente = new SimpleBooleanProperty();
		disableCliente = new SimpleBooleanProperty(true);
		listClientes = new SimpleObjectProperty<>(FXCollections.observableArrayList());
		// Leading null entry as in the other two combo lists.
		listClientes.getValue().add(null);
		// Starts with no client chosen, so getSelectedCliente returns null until a setter or
		// binding provides one.
		selectedCliente = new SimpleObjectProperty<>();

		// Same inverse rule for the client combo. Turning the checkbox off disables the combo but
		// leaves selectedCliente as it was.
		selectedComboCliente.addListener(ev -> {
			if (selectedComboCliente.getValue()) {
				disableCliente.setValue(false);
			} else {
				disableCliente.setValue(true);
			}
		});

		// The listener below runs only on a later selection change, so this default stands until
		// the user picks another radio button. It is not read from the group's current selection.
		stringTipoFiltroCliente = new SimpleStringProperty("rfc");
		filtroClienteGroup.addListener(ev -> {
			// Stores the selected RadioButton's id, so the ids set in the view are the exact
			// strings downstream code receives.
			stringTipoFiltroCliente.setValue(((RadioButton) filtroClienteGroup.getValue()).getId());
		});

		// Default until the document-type group changes; after that it holds the selected button's
		// id.
		stringTipoDocumento = new SimpleStringProperty("facturas");
		tipoDocumentoGroup.addListener(ev -> {
			stringTipoDocumento.setValue(((RadioButton) tipoDocumentoGroup.getValue()).getId());
		});

		// Created with no initial value, so it is false.
		disableBuscar = new SimpleBooleanProperty();

		// Both date pickers start disabled and both dates start null, so a caller reading the
		// range must handle null on either end.
		selectedFecha = new SimpleBooleanProperty();
		disableFechaInicial = new SimpleBooleanProperty(true);
		dateFechaInicial = new SimpleObjectProperty<>();
		disableFechaFinal = new SimpleBooleanProperty(true);
		dateFechaFinal = new SimpleObjectProperty<>();

		// Enables or disables the two pickers together. The dates themselves are kept when the
		// pickers are disabled.
		selectedFecha.addListener(ev -> {
			if (selectedFecha.getValue()) {
				disableFechaInicial.setValue(false);
				disableFechaFinal.setValue(false);
			} else {
				disableFechaInicial.setValue(true);
				disableFechaFinal.setValue(true);
			}
		});

		// All three local-folio fields start disabled and their text values start null.
		selectedFolioLocal = new SimpleBooleanProperty();
		disableSerieFolioLocal = new SimpleBooleanProperty(true);
		stringSerieFolioLocal = new SimpleStringProperty();
		disableFolioLocalInicial = new SimpleBooleanProperty(true);
		stringFolioLocalInicial = new SimpleStringProperty();
		disableFolioLocalFinal = new SimpleBooleanProperty(true);
		stringFolioLocalFinal = new SimpleStringProperty();

		// Toggles all three local-folio fields at once. Values typed earlier remain in the string
		// properties after the block is disabled.
		selectedFolioLocal.addListener(ev -> {
			if (selectedFolioLocal.getValue()) {
				disableSerieFolioLocal.setValue(false);
				disableFolioLocalInicial.setValue(false);
				disableFolioLocalFinal.setValue(false);
			} else {
				disableSerieFolioLocal.setValue(true);
				disableFolioLocalInicial.setValue(true);
				disableFolioLocalFinal.setValue(true);
			}
		});

		// Same starting state as the local folio block: disabled fields and null strings.
		selectedFolioPac = new SimpleBooleanProperty();
		disableSerieFolioPac = new SimpleBooleanProperty(true);
		stringSerieFolioPac = new SimpleStringProperty();
		disableFolioPacInicial = new SimpleBooleanProperty(true);
		stringFolioPacInicial = new SimpleStringProperty();
		disableFolioPacFinal = new SimpleBooleanProperty(true);
		stringFolioPacFinal = new SimpleStringProperty();

		// Same three-field toggle as the local folio listener, but driven by selectedFolioPac.
		selectedFolioPac.addListener(ev -> {
			if (selectedFolioPac.getValue()) {
				disableSerieFolioPac.setValue(false);
				disableFolioPacInicial.setValue(false);
				disableFolioPacFinal.setValue(false);
			} else {
				disableSerieFolioPac.setValue(true);
				disableFolioPacInicial.setValue(true);
				disableFolioPacFinal.setValue(true);
			}
		});

		// Default is "original" until the group's selection changes.
		stringOriginalCopia = new SimpleStringProperty("original");
		originalCopiaGroup.addListener(ev -> {
			RadioButton seleccionado = (RadioButton) originalCopiaGroup.getValue();
			// When the group loses its selection, the getter returns null. This check then leaves
			// the last id in place instead of calling getId on null.
			if (seleccionado != null) {
				stringOriginalCopia.setValue(seleccionado.getId());
			}
		});

		// Default "todas" until the status group's selection changes, then the selected button's
		// id.
		stringEstatusComprobantes = new SimpleStringProperty("todas");
		estatusGroup.addListener(ev -> {
			stringEstatusComprobantes.setValue(((RadioButton) estatusGroup.getValue()).getId());
		});
		
		// Created without initial text, so each total reads as null until set.
		stringSubtotal =  new SimpleStringProperty();
		stringTrasladados =  new SimpleStringProperty();
		stringRetenidos =  new SimpleStringProperty();
		stringTotal =  new SimpleStringProperty();
		
		// No listeners tie these flags to the table or the filters. Callers set each one directly.
		disableXml = new SimpleBooleanProperty();
		disablePdf = new SimpleBooleanProperty();
		disableReporte =  new SimpleBooleanProperty();
		disableEmail =  new SimpleBooleanProperty();
		disableCancelar =  new SimpleBooleanProperty();
		disableImprimir =  new SimpleBooleanProperty();
		
		// Unlike the combo lists, the table list starts empty, with no leading null entry.
		tabla = new SimpleObjectProperty<>(FXCollections.observableArrayList());
	}
		
	/**
	 * Each property below has the same accessor triplet: a plain getter, the property itself for
	 * binding, and a setter that writes through the property and so notifies its listeners.
	 */
	public boolean isDisableDios() {
		return disableDios.get();
	}

	public BooleanProperty disableDiosProperty() {
		return disableDios;
	}

	public void setDisableDios(boolean disableDios) {
		this.disableDios.set(disableDios);
	}

	public boolean isSelectedComboEmpresa() {
		return selectedComboEmpresa.get();
	}

	public BooleanProperty selectedComboEmpresaProperty() {
		return selectedComboEmpresa;
	}

	/**
	 * Writing here fires the constructor's listener, so disableEmpresa becomes the inverse of the
	 * value passed.
	 */
	public void setSelectedComboEmpresa(boolean selectedComboEmpresa) {
		this.selectedComboEmpresa.set(selectedComboEmpresa);
	}

	public boolean isDisableEmpresa() {
		return disableEmpresa.get();
	}

	public BooleanProperty disableEmpresaProperty() {
		return disableEmpresa;
	}

	/**
	 * A value set here is overwritten by the next change of selectedComboEmpresa.
	 */
	public void setDisableEmpresa(boolean disableEmpresa) {
		this.disableEmpresa.set(disableEmpresa);
	}

	public ObservableList<ConfiguracionEmpresaCFDi> getListEmpresas() {
		return listEmpresas.get();
	}

	public ObjectProperty<ObservableList<ConfiguracionEmpresaCFDi>> listEmpresasProperty() {
		return listEmpresas;
	}

	/**
	 * Replaces the whole list object, not its contents. Anything bound to listEmpresasProperty
	 * sees the new list, and the constructor's leading null is gone unless the new list has one.
	 */
	public void setListEmpresas(ObservableList<ConfiguracionEmpresaCFDi> listEmpresas) {
		this.listEmpresas.set(listEmpresas);
	}

	/**
	 * Dereferences the externally assigned field, so it must not be called before that assignment.
	 */
	public ConfiguracionEmpresaCFDi getSelectedEmpresa() {
		return selectedEmpresa.get();
	}

	public ReadOnlyObjectProperty<ConfiguracionEmpresaCFDi> selectedEmpresaProperty() {
		return selectedEmpresa;
	}

	public boolean isSelectedComboSucursal() {
		return selectedComboSucursal.get();
	}

	public BooleanProperty selectedComboSucursalProperty() {
		return selectedComboSucursal;
	}

	/**
	 * Triggers the sucursal listener, which sets disableSucursal to the inverse of this value.
	 */
	public void setSelectedComboSucursal(boolean selectedComboSucursal) {
		this.selectedComboSucursal.set(selectedComboSucursal);
	}

	public boolean isDisableSucursal() {
		return disableSucursal.get();
	}

	public BooleanProperty disableSucursalProperty() {
		return disableSucursal;
	}

	public void setDisableSucursal(boolean disableSucursal) {
		this.disableSucursal.set(disableSucursal);
	}

	public ObservableList<ConfiguracionSucursalCFDi> getListSucursales() {
		return listSucursales.get();
	}

	public ObjectProperty<ObservableList<ConfiguracionSucursalCFDi>> listSucursalesProperty() {
		return listSucursales;
	}

	public void setListSucursales(ObservableList<ConfiguracionSucursalCFDi> listSucursales) {
		this.listSucursales.set(listSucursales);
	}

	/**
	 * Same precondition as getSelectedEmpresa: selectedSucursal must already be assigned.
	 */
	public ConfiguracionSucursalCFDi getSelectedSucursal() {
		return selectedSucursal.get();
	}

	public ReadOnlyObjectProperty<ConfiguracionSucursalCFDi> selectedSucursalProperty() {
		return selectedSucursal;
	}

	public boolean isSelectedComboCliente() {
		return selectedComboCliente.get();
	}

	public BooleanProperty selectedComboClienteProperty() {
		return selectedComboCliente;
	}

	/**
	 * Triggers the client listener, so disableCliente becomes the inverse of the value passed.
	 */
	public void setSelectedComboCliente(boolean selectedComboCliente) {
		this.selectedComboCliente.set(selectedComboCliente);
	}

	public boolean isDisableCliente() {
		return disableCliente.get();
	}

	public BooleanProperty disableClienteProperty() {
		return disableCliente;
	}

	public void setDisableCliente(boolean disableCliente) {
		this.disableCliente.set(disableCliente);
	}

	public ObservableList<Clientes> getListClientes() {
		return listClientes.get();
	}

	public ObjectProperty<ObservableList<Clientes>> listClientesProperty() {
		return listClientes;
	}

	public void setListClientes(ObservableList<Clientes> listClientes) {
		this.listClientes.set(listClientes);
	}

	public Clientes getSelectedCliente() {
		return selectedCliente.get();
	}

	public ObjectProperty<Clientes> selectedClienteProperty() {
		return selectedCliente;
	}

	public void setSelectedCliente(Clientes selectedCliente) {
		this.selectedCliente.set(selectedCliente);
	}

	public String getStringTipoFiltroCliente() {
		return stringTipoFiltroCliente.get();
	}

	public StringProperty stringTipoFiltroClienteProperty() {
		return stringTipoFiltroCliente;
	}

	/**
	 * A value set here lasts only until the filter radio group's selection changes, because the
	 * listener overwrites it with the new button's id.
	 */
	public void setStringTipoFiltroCliente(String stringTipoFiltroCliente) {
		this.stringTipoFiltroCliente.set(stringTipoFiltroCliente);
	}

	public String getStringTipoDocumento() {
		return stringTipoDocumento.get();
	}

	public StringProperty stringTipoDocumentoProperty() {
		return stringTipoDocumento;
	}

	/**
	 * Overwritten by the document-type group's listener on its next selection change.
	 */
	public void setStringTipoDocumento(String stringTipoDocumento) {
		this.stringTipoDocumento.set(stringTipoDocumento);
	}
	
	public boolean isDisableBuscar() {
		return disableBuscar.get();
	}

	public BooleanProperty disableBuscarProperty() {
		return disableBuscar;
	}

	public void setDisableBuscar(boolean disableBuscar) {
		this.disableBuscar.set(disableBuscar);
	}

	public boolean isSelectedFecha() {
		return selectedFecha.get();
	}

	public BooleanProperty selectedFechaProperty() {
		return selectedFecha;
	}

	/**
	 * Fires the date listener, which enables both pickers for true and disables both for false.
	 */
	public void setSelectedFecha(boolean selectedFecha) {
		this.selectedFecha.set(selectedFecha);
	}

	public boolean isDisableFechaInicial() {
		return disableFechaInicial.get();
	}

	public BooleanProperty disableFechaInicialProperty() {
		return disableFechaInicial;
	}

	public void setDisableFechaInicial(boolean disableFechaInicial) {
		this.disableFechaInicial.set(disableFechaInicial);
	}

	/**
	 * Returns null until a date is chosen, including when the date filter is off.
	 */
	public LocalDate getDateFechaInicial() {
		return dateFechaInicial.get();
	}

	public ObjectProperty<LocalDate> dateFechaInicialProperty() {
		return dateFechaInicial;
	}

	public void setDateFechaInicial(LocalDate dateFechaInicial) {
		this.dateFechaInicial.set(dateFechaInicial);
	}

	public boolean isDisableFechaFinal() {
		return disableFechaFinal.get();
	}

	public BooleanProperty disableFechaFinalProperty() {
		return disableFechaFinal;
	}

	public void setDisableFechaFinal(boolean disableFechaFinal) {
		this.disableFechaFinal.set(disableFechaFinal);
	}

	public LocalDate getDateFechaFinal() {
		return dateFechaFinal.get();
	}

	public ObjectProperty<LocalDate> dateFechaFinalProperty() {
		return dateFechaFinal;
	}

	public void setDateFechaFinal(LocalDate dateFechaFinal) {
		this.dateFechaFinal.set(dateFechaFinal);
	}

	public boolean isSelectedFolioLocal() {
		return selectedFolioLocal.get();
	}

	public BooleanProperty selectedFolioLocalProperty() {
		return selectedFolioLocal;
	}

	/**
	 * Fires the local folio listener, which switches the series and both range fields together.
	 */
	public void setSelectedFolioLocal(boolean selectedFolioLocal) {
		this.selectedFolioLocal.set(selectedFolioLocal);
	}

	public boolean isDisableSerieFolioLocal() {
		return disableSerieFolioLocal.get();
	}

	public BooleanProperty disableSerieFolioLocalProperty() {
		return disableSerieFolioLocal;
	}

	public void setDisableSerieFolioLocal(boolean disableSerieFolioLocal) {
		this.disableSerieFolioLocal.set(disableSerieFolioLocal);
	}

	public String getStringSerieFolioLocal() {
		return stringSerieFolioLocal.get();
	}

	public StringProperty stringSerieFolioLocalProperty() {
		return stringSerieFolioLocal;
	}

	public void setStringSerieFolioLocal(String stringSerieFolioLocal) {
		this.stringSerieFolioLocal.set(stringSerieFolioLocal);
	}

	public boolean isDisableFolioLocalInicial() {
		return disableFolioLocalInicial.get();
	}

	public BooleanProperty disableFolioLocalInicialProperty() {
		return disableFolioLocalInicial;
	}

	public void setDisableFolioLocalInicial(boolean disableFolioLocalInicial) {
		this.disableFolioLocalInicial.set(disableFolioLocalInicial);
	}

	/**
	 * Folio bounds are kept as raw text, so any numeric parsing or range checking happens in the
	 * caller.
	 */
	public String getStringFolioLocalInicial() {
		return stringFolioLocalInicial.get();
	}

	public StringProperty stringFolioLocalInicialProperty() {
		return stringFolioLocalInicial;
	}

	public void setStringFolioLocalInicial(String stringFolioLocalInicial) {
		this.stringFolioLocalInicial.set(stringFolioLocalInicial);
	}

	public boolean isDisableFolioLocalFinal() {
		return disableFolioLocalFinal.get();
	}

	public BooleanProperty disableFolioLocalFinalProperty() {
		return disableFolioLocalFinal;
	}

	public void setDisableFolioLocalFinal(boolean disableFolioLocalFinal) {
		this.disableFolioLocalFinal.set(disableFolioLocalFinal);
	}

	public String getStringFolioLocalFinal() {
		return stringFolioLocalFinal.get();
	}

	public StringProperty stringFolioLocalFinalProperty() {
		return stringFolioLocalFinal;
	}

	public void setStringFolioLocalFinal(String stringFolioLocalFinal) {
		this.stringFolioLocalFinal.set(stringFolioLocalFinal);
	}

	public boolean isSelectedFolioPac() {
		return selectedFolioPac.get();
	}

	public BooleanProperty selectedFolioPacProperty() {
		return selectedFolioPac;
	}

	/**
	 * Fires the folio listener for this block, which toggles its three disable flags together.
	 */
	public void setSelectedFolioPac(boolean selectedFolioPac) {
		this.selectedFolioPac.set(selectedFolioPac);
	}

	public boolean isDisableSerieFolioPac() {
		return disableSerieFolioPac.get();
	}

	public BooleanProperty disableSerieFolioPacProperty() {
		return disableSerieFolioPac;
	}

	public void setDisableSerieFolioPac(boolean disableSerieFolioPac) {
		this.disableSerieFolioPac.set(disableSerieFolioPac);
	}

	public String getStringSerieFolioPac() {
		return stringSerieFolioPac.get();
	}

	public StringProperty stringSerieFolioPacProperty() {
		return stringSerieFolioPac;
	}

	public void setStringSerieFolioPac(String stringSerieFolioPac) {
		this.stringSerieFolioPac.set(stringSerieFolioPac);
	}

	public boolean isDisableFolioPacInicial() {
		return disableFolioPacInicial.get();
	}

	public BooleanProperty disableFolioPacInicialProperty() {
		return disableFolioPacInicial;
	}

	public void setDisableFolioPacInicial(boolean disableFolioPacInicial) {
		this.disableFolioPacInicial.set(disableFolioPacInicial);
	}

	public String getStringFolioPacInicial() {
		return stringFolioPacInicial.get();
	}

	public StringProperty stringFolioPacInicialProperty() {
		return stringFolioPacInicial;
	}

	public void setStringFolioPacInicial(String stringFolioPacInicial) {
		this.stringFolioPacInicial.set(stringFolioPacInicial);
	}

	public boolean isDisableFolioPacFinal() {
		return disableFolioPacFinal.get();
	}

	public BooleanProperty disableFolioPacFinalProperty() {
		return disableFolioPacFinal;
	}

	public void setDisableFolioPacFinal(boolean disableFolioPacFinal) {
		this.disableFolioPacFinal.set(disableFolioPacFinal);
	}

	public String getStringFolioPacFinal() {
		return stringFolioPacFinal.get();
	}

	public StringProperty stringFolioPacFinalProperty() {
		return stringFolioPacFinal;
	}

	public void setStringFolioPacFinal(String stringFolioPacFinal) {
		this.stringFolioPacFinal.set(stringFolioPacFinal);
	}

	public String getStringOriginalCopia() {
		return stringOriginalCopia.get();
	}

	public StringProperty stringOriginalCopiaProperty() {
		return stringOriginalCopia;
	}

	/**
	 * Overwritten when the original/copy group next selects a button, but kept when that group is
	 * merely deselected.
	 */
	public void setStringOriginalCopia(String stringOriginalCopia) {
		this.stringOriginalCopia.set(stringOriginalCopia);
	}

	public String getStringEstatusComprobantes() {
		return stringEstatusComprobantes.get();
	}

	public StringProperty stringEstatusComprobantesProperty() {
		return stringEstatusComprobantes;
	}

	/**
	 * Overwritten by the status group's listener on its next selection change.
	 */
	public void setStringEstatusComprobantes(String stringEstatusComprobantes) {
		this.stringEstatusComprobantes.set(stringEstatusComprobantes);
	}

	public String getStringSubtotal() {
		return stringSubtotal.get();
	}

	public StringProperty stringSubtotalProperty() {
		return stringSubtotal;
	}

	/**
	 * Totals are stored as preformatted text, so this class does no arithmetic or formatting.
	 */
	public void setStringSubtotal(String stringSubtotal) {
		this.stringSubtotal.set(stringSubtotal);
	}

	public String getStringTrasladados() {
		return stringTrasladados.get();
	}

	public StringProperty stringTrasladadosProperty() {
		return stringTrasladados;
	}

	public void setStringTrasladados(String stringTrasladados) {
		this.stringTrasladados.set(stringTrasladados);
	}

	public String getStringRetenidos() {
		return stringRetenidos.get();
	}

	public StringProperty stringRetenidosProperty() {
		return stringRetenidos;
	}

	public void setStringRetenidos(String stringRetenidos) {
		this.stringRetenidos.set(stringRetenidos);
	}

	public String getStringTotal() {
		return stringTotal.get();
	}

	public StringProperty stringTotalProperty() {
		return stringTotal;
	}

	public void setStringTotal(String stringTotal) {
		this.stringTotal.set(stringTotal);
	}

	public boolean isDisableXml() {
		return disableXml.get();
	}

	public BooleanProperty disableXmlProperty() {
		return disableXml;
	}

	public void setDisableXml(boolean disableXml) {
		this.disableXml.set(disableXml);
	}

	public boolean isDisablePdf() {
		return disablePdf.get();
	}

	public BooleanProperty disablePdfProperty() {
		return disablePdf;
	}

	public void setDisablePdf(boolean disablePdf) {
		this.disablePdf.set(disablePdf);
	}

	public boolean isDisableReporte() {
		return disableReporte.get();
	}

	public BooleanProperty disableReporteProperty() {
		return disableReporte;
	}

	public void setDisableReporte(boolean disableReporte) {
		this.disableReporte.set(disableReporte);
	}

	public boolean isDisableEmail() {
		return disableEmail.get();
	}

	public BooleanProperty disableEmailProperty() {
		return disableEmail;
	}

	public void setDisableEmail(boolean disableEmail) {
		this.disableEmail.set(disableEmail);
	}

	public boolean isDisableCancelar() {
		return disableCancelar.get();
	}

	public BooleanProperty disableCancelarProperty() {
		return disableCancelar;
	}

	public void setDisableCancelar(boolean disableCancelar) {
		this.disableCancelar.set(disableCancelar);
	}

	public boolean isDisableImprimir() {
		return disableImprimir.get();
	}

	public BooleanProperty disableImprimirProperty() {
		return disableImprimir;
	}

	public void setDisableImprimir(boolean disableImprimir) {
		this.disableImprimir.set(disableImprimir);
	}

	/**
	 * Returns the raw list, so element types are unchecked and readers must cast each row.
	 */
	public ObservableList getTabla() {
		return tabla.get();
	}

	public ObjectProperty<ObservableList> tablaProperty() {
		return tabla;
	}

	/**
	 * Swaps the whole list object. A table bound to tablaProperty picks up the new list, while one
	 * holding the old list instance does not.
	 */
	public void setTabla(ObservableList tabla) {
		this.tabla.set(tabla);
	}
}
