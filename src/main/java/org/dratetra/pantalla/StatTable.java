package org.dratetra.pantalla;

import com.solbetia.multilang.Lenguaje;

import java.text.Collator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Esta clase es un componente que represeta la tabla con los datos estadisticos del algoritmo. Aqui se presentan
 * los mejores cromosomas por cada generacion. Ademas se ajustara el ancho de las columnas para llenar la tabla, este
 * redimiensionamiento se hara cuando se redimensione la tabla.
 * 
 */
public class StatTable {

	//================================================================================
  	// Properties
  	//================================================================================
	
	//la tabla SWT con todo lo necesario
	private final Table table;
	//el contenedor en donde se aloja esta tabla
	private Composite container;
	//Portapapeles.
	private final transient Clipboard clipboard;
	//El lenguaje a usar.
	private final transient Lenguaje lang;
	
	
	//================================================================================
  	// Constructores
  	//================================================================================
	
	/**
	 * Crea la tabla de datos estadísticos del algoritmo genético dentro del contenedor.
	 * @param container
	 * @param lang
	 */
	public StatTable(Composite container, Lenguaje lang){
		this.container = container;
		this.lang = lang;
		this.clipboard = new Clipboard(container.getDisplay());
		// el portapapeles se libera junto con el contenedor
		container.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event event) {
				clipboard.dispose();
			}
		});
		// MULTI lets several rows be selected for copying; FULL_SELECTION highlights whole rows.
		this.table = new Table(container, SWT.MULTI | SWT.FULL_SELECTION);
		this.table.setHeaderVisible(true);
		this.table.setLinesVisible(true);
		this.addResize();
		this.addContextMenu();
	}
	
	//================================================================================
  	// Logica de esta clase
  	//================================================================================
	
	/**
	 * Adiciona el listener que se va a ejecutar cuando se haga click en cado columna.
	 * @param colum
	 */
	private void addSortListener(final TableColumn colum){
		
		//sort the column... 0 -> leftside
		colum.addListener(SWT.Selection, new Listener() {
		  public void handleEvent(Event event) {
		    int cCol = 0;
		    for (int col = 0; col < StatTable.this.table.getColumnCount(); col++){
		    	// The column is found by header text, so with duplicate headers the first match is
		    	// sorted. If none matches, column 0 is used.
		    	if (StatTable.this.table.getColumn(col).getText().equals(((TableColumn)event.widget).getText())){
		    		cCol = col;
		    		break;
		    	}
		    }
			TableItem[] items = StatTable.this.table.getItems();
			// Insertion sort, ascending only: each row is moved in front of the first earlier row
			// that compares greater. SWT items cannot be moved, so the row is disposed and
			// recreated at index j, carrying over only its texts.
			for (int i = 1; i < items.length; i++) {
				String value1 = items[i].getText(cCol);
				for (int j = 0; j < i; j++) {
					String value2 = items[j].getText(cCol);
					// Values compare as text in the default locale, so numeric columns sort as
					// strings, e.g. "10" before "9".
					if (Collator.getInstance().compare(value1, value2) < 0) {
						String[] values = new String[StatTable.this.table.getColumnCount()];
						for (int cols=0; cols < StatTable.this.table.getColumnCount(); cols++){
							values[cols] = items[i].getText(cols);
						}
						items[i].dispose();
						TableItem item = new TableItem(StatTable.this.table, SWT.NONE, j);
						item.setText(values);
						// Indices shift after the move, so the array is reread before the next row
						// is handled.
						items = StatTable.this.table.getItems();
						break;
					}
				}
			}
		  }
		});
	}
	
	/**
	 * Agrega el menu contextual para copiar la seleccion o seleccionar todo.
	 */
	private void addContextMenu(){
	    this.table.addListener(SWT.MenuDetect, new Listener() {
	        public void handleEvent(Event event) {
	          Menu menu = new Menu(StatTable.this.table.getShell(), SWT.POP_UP);

	          MenuItem itemCopy = new MenuItem(menu, SWT.PUSH);
	          itemCopy.setText(StatTable.this.lang.sayit("Copiar"));
	          itemCopy.addListener(SWT.Selection,new Listener() {
	            public void handleEvent(Event menuEvent) {
	              clipCopy();
	            }
	          });
	          
	          MenuItem itemSelAll = new MenuItem(menu, SWT.PUSH);
	          itemSelAll.setText(StatTable.this.lang.sayit("Selecionar_Todo"));
	          itemSelAll.addListener(SWT.Selection, new Listener() {
		          public void handleEvent(Event event) {
		            StatTable.this.table.selectAll();
		          }
		        });
	          
	          // MenuDetect reports display coordinates, which is what setLocation expects.
	          menu.setLocation(event.x, event.y);
	          menu.setVisible(true);
	        }
	      });
	}
	
	
	/**
	 * Por defecto se copian las celdas seleccionadas
	 */
	private void clipCopy(){
		
		String strObj = this.toString();
    	// toString returns "" when no row is selected, so an empty selection leaves the clipboard
    	// untouched.
    	if (!("".equals(strObj))){
    		this.clipboard.setContents(new Object[] {this.toString()}, new Transfer[] {TextTransfer.getInstance()}); 
    	}
	}
	
	
	/**
	 * Adiciona el listener para redimensionar las columnas de la tabla
	 */
	protected void addResize(){
		this.table.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent event) {
				StatTable.this.doResize();
			}
		});
	}
	

	/**
	 * Asignamos el ancho a cada columna....
	 */
	protected void doResize(){
		
		for (int col=0; col < this.table.getColumnCount(); col++){
			// Uses integer division: 500 pixels over 3 columns gives 166 each and leaves 2 pixels
			// unused. With no columns the loop does not run, so there is no division by zero.
			this.table.getColumn(col).setWidth(this.table.getClientArea().width / this.table.getColumnCount());
		}
	}
	
	
	//================================================================================
  	// Manejo de esta tabla
  	//================================================================================
	/**
	 * Este metodo agrega una columna con el titulo deseado a esta tabla, le asigna el listener de ordenamiento
	 * y redimensiona las columnas.
	 * @param nombre el titulo de esta nueva culumna.
	 */
	public void addColumn(String nombre){
		TableColumn col = new TableColumn(this.table,SWT.LEFT);
		col.setText(nombre);
		// Widths are recomputed here because the resize listener only fires when the table itself
		// changes size.
		this.addSortListener(col);
		this.doResize();
	}
	
	
	/**
	 * Se adiciona otro elemento a la tabla. El arreglo de Strings debe ser del mismo tamaño que
	 * el numero de columnas.
	 * @param strItem
	 */
	public void addItem(String[] strItem){
		TableItem item = new TableItem( this.table, SWT.NONE);
		item.setText(strItem);
	}

	/**
	 * Como se copia en forma de Texto, entonces hay que poner cada columna.
	 * {@inheritDoc}
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// For each selected row, every cell is followed by a tab, including the last, then a
		// newline; cells "a" and "b" give "a\tb\t\n".
		String str = "";
		TableItem[] items = this.table.getSelection();
		
		for (int row=0; row<items.length; row++){
			for (int col=0; col < this.table.getColumnCount(); col++){

				str = str + items[row].getText(col) + "\t"; 
			}
			str += '\n';
		}
		return str;
  	}
	

	//================================================================================
  	// Getters & Setters
  	//================================================================================
	
	
	
	/**
	 * @return the table
	 */
	public Table getTable() {
		return this.table;
	}

	/**
	 * @return the container
	 */
	public Composite getContainer() {
		return this.container;
	}

	/**
	 * @param container the container to set
	 */
	public void setContainer(Composite container) {
		this.container = container;
	}

	/**
	 * @return the clipboard
	 */
	public Clipboard getClipboard() {
		return this.clipboard;
	}

	/**
	 * @return the lang
	 */
	public Lenguaje getLang() {
		return this.lang;
	}

	/**
	 * Quita las filas de la tabla de estadisticas.
	 */
	public void clear() {
		// Removes the rows only; the columns and their sort listeners stay.
		this.table.removeAll();
	}

}
