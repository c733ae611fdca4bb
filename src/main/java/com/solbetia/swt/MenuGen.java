package com.solbetia.swt;

import com.solbetia.common.InterOS;
import com.solbetia.multilang.Lenguaje;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

/**
 * Clase para generar los menés de una aplicación basandose en una cadena de texto con un formato establecido
 * 
 */
public class MenuGen {

	private final Shell sShell;
	private final Lenguaje lang;
	private final Listener listener;

	private MenuItem[][] menuItems = null;

	/**
	 * Contructor de la clase que instanciara el objeto
	 * 
	 * @param sShell
	 *            Shell al que se le colocará el menú
	 * @param lang
	 *            Lenguaje necesario para la traducción de los menés
	 * @param strMenu
	 *            Cadena con formato para la lectura de menés
	 * @param listener
	 *            Listener al que se llamara al haber un evento relacionado con los menés
	 */
	public MenuGen(final Shell sShell, final Lenguaje lang, final String[][] strMenu, final Listener listener) {

		this.sShell = sShell;
		this.lang = lang;
		this.listener = listener;

		constructMenu(strMenu);
	}

	/**
	 * Contruye el menu de acuerdo al formato de la cadena
	 * 
	 * @param strMenu
	 *            Cadena con formato para la lectura de menés
	 */
	private void constructMenu(final String[][] strMenu) {

		/*
		 * Formato
		 * 
		 * {_Archivo, _Nuevo, n, E_xit, x, NULL,NULL }, {_Editar, _Copiar, k, P_egar, v,,NULL }, }
		 */
		final Menu menu = new Menu(sShell, SWT.BAR);
		// Each row is a top menu key followed by pairs of item key and accelerator, so its length
		// must be odd; with an even length, j + 1 runs past the end. For example {"_Archivo",
		// "_Nuevo", "n", "Salir", "x"} gives two items. Only index 0 and the odd indexes are
		// filled; the other slots stay null.
		menuItems = new MenuItem[strMenu.length][];
		final Menu[] menus = new Menu[strMenu.length];

		for (int i = 0; i < strMenu.length; i++) {

			menuItems[i] = new MenuItem[strMenu[i].length];
			menuItems[i][0] = new MenuItem(menu, SWT.CASCADE);
			// Top-level items get no data, so searchItem cannot find them by name.
			menuItems[i][0].setText(lang.sayit(strMenu[i][0]));
			menus[i] = new Menu(sShell, SWT.DROP_DOWN);
			menuItems[i][0].setMenu(menus[i]);
			for (int j = 1; j < strMenu[i].length; j += 2) {
				// Items are created as CASCADE so that setSubmenu can later hang a drop-down on
				// them.
				menuItems[i][j] = new MenuItem(menus[i], SWT.CASCADE);
				menuItems[i][j].setText(lang.sayit(strMenu[i][j]));
				// The data keeps the untranslated key; searchItem and the listener see this key,
				// not the label.
				menuItems[i][j].setData(strMenu[i][j]);
				menuItems[i][j].addListener(SWT.Selection, listener);
				// An empty string means no accelerator; a null string throws. Only the first
				// character is used, combined with InterOS.getAccesorkey().
				if (!strMenu[i][j + 1].equals("")) {
					menuItems[i][j].setAccelerator(InterOS.getAccesorkey() + strMenu[i][j + 1].charAt(0));
				}
			}
		}
		sShell.setMenuBar(menu);
	}

	/**
	 * Agrega un submenu al menu indicado
	 * 
	 * @param menuName
	 *            String con el nombre del menu indicado
	 * @param strMenu
	 *            String con el nombre de los menés incluidos
	 */
	public void setSubmenu(final String menuName, final String[] strMenu) {

		MenuItem mItem;
		// If the key is not found this does nothing. Otherwise the new drop-down of PUSH items
		// replaces any submenu the item had.
		if ((mItem = searchItem(menuName)) != null) {
			final Menu submenu = new Menu(sShell, SWT.DROP_DOWN);
			mItem.setMenu(submenu);
			for (int j = 0; j < strMenu.length; j++) {
				final MenuItem childItem = new MenuItem(submenu, SWT.PUSH);
				childItem.setText(lang.sayit(strMenu[j]));
				childItem.addListener(SWT.Selection, listener);
				childItem.setData(strMenu[j]);
			}
		}
	}

	/**
	 * Dar Enable a un menu de acuerdo a su nombre, se revisará recursivamente todos los menés y se le asignara enable a la primera incidencia
	 * 
	 * @param menuName
	 *            String con el nombre del menu a deshabitar.
	 */
	public void setMenuEnable(final String menuName) {

		MenuItem mItem;
		if ((mItem = searchItem(menuName)) != null) {
			mItem.setEnabled(true);
		}
	}

	/**
	 * Dar Disable a un menu de acuerdo a su nombre, se revisará recursivamente todos los menés y se le asignara deshabilitara la primera incidencia
	 * 
	 * @param menuName
	 *            String con el nombre del menu a deshabitar.
	 */
	public void setMenuDisable(final String menuName) {

		MenuItem mItem;
		if ((mItem = searchItem(menuName)) != null) {
			mItem.setEnabled(false);
		}
	}

	/**
	 * Metodo para buscar un menu por su nombre.
	 * 
	 * @param menuName
	 *            El nombre del menu buscado
	 * @return El {@link MenuItem} con el nombre especificado
	 */
	private MenuItem searchItem(final String menuName) {

		// The search starts from the menu bar, the parent of the first top item, so at least one
		// row must have been built.
		return searchItem(menuName, menuItems[0][0].getParent());
	}

	/**
	 * Busca un {@link MenuItem} con el nombre especificado por toda la jerarquia de menus, para esto requiere ser instancias con la clase {@link MenuItem} instanciada.
	 * 
	 * @param menuName
	 *            El nombre del menu buscado
	 * @param mItem
	 * @return El {@link MenuItem} buscado
	 */
	private MenuItem searchItem(final String menuName, final Menu mItem) {

		// The search is depth-first: an item's submenu is searched before the item itself is
		// compared. The first match in menu order wins when keys repeat.
		MenuItem itemFinded = null;
		if (mItem.getItems().length > 0) {
			final MenuItem[] mchild = mItem.getItems();
			for (int i = 0; i < mchild.length; i++) {
				if (mchild[i].getMenu() != null) {
					itemFinded = searchItem(menuName, mchild[i].getMenu());
					if (itemFinded != null) {
						break;
					}
				}
				if (menuName.equals(mchild[i].getData())) {
					itemFinded = mchild[i];
					break;
				}
			}
		} else {
			return itemFinded;
		}
		return itemFinded;
	}

	/**
	 * Añade un nuevo listener al menu con el nombre especificado
	 * 
	 * @param menuName
	 *            Nombre del menu en el que se añadira el listener
	 * @param listener
	 *            {@link Listener} para menus que se añdira al
	 * @param eventType
	 *            Tipo de evento que se vinculará al listener
	 */
	public void setListener(final String menuName, final Listener listener, final int eventType) {

		final MenuItem mItem;
		if ((mItem = searchItem(menuName)) != null) {
			mItem.addListener(eventType, listener);
		}
	}

}
