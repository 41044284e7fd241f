// Stands in for the host platform's ImageBrowser: a scrolling strip of thumbnails, one page of the IImageFetch at a time (arrows page), images added later on top; a click on a thumbnail fires ImageSelectionEvent.
package nc.ui.pub.beans;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

public class ImageBrowser extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int VERTICAL = 1;

	private final int count;
	private final IImageFetch fetch;
	private final List<ImageObject> added = new ArrayList<ImageObject>();
	private final List<ImageObject> pageImages = new ArrayList<ImageObject>();
	private final List<ImageSelectionListener> listeners = new ArrayList<ImageSelectionListener>();
	private final JPanel strip = new JPanel();
	private final JButton prev = new BasicArrowButton(SwingConstants.NORTH);
	private final JButton next = new BasicArrowButton(SwingConstants.SOUTH);
	private int page = 1;
	private int pageSize;
	private ImageObject selected;

	public ImageBrowser(int orientation, int count, IImageFetch fetch) {
		this.count = count;
		this.fetch = fetch;
		setLayout(new BorderLayout());
		strip.setLayout(new BoxLayout(strip, BoxLayout.Y_AXIS));
		JScrollPane scroll = new JScrollPane(strip, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) {
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				// As high as the page's thumbnails, where a flow layout gives the preferred size.
				return new Dimension(130, super.getPreferredSize().height);
			}
		};
		add(prev, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
		add(next, BorderLayout.SOUTH);
		ActionListener paging = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(e.getSource() == prev ? page - 1 : page + 1);
			}
		};
		prev.addActionListener(paging);
		next.addActionListener(paging);
		showPage(1);
		pageSize = pageImages.size();
		refresh();
	}

	private void showPage(int p) {
		if (p < 1 || (p > 1 && (pageSize == 0 || (p - 1) * pageSize >= count))) {
			return;
		}
		ImageObject[] images = count > 0 ? fetch.getImage(p) : null;
		page = p;
		pageImages.clear();
		if (images != null) {
			pageImages.addAll(Arrays.asList(images));
		}
		refresh();
	}

	public void addChangeListener(ImageSelectionListener l) {
		listeners.add(l);
	}

	public ImageObject getFirstIamgeObject() {
		List<ImageObject> all = shown();
		return all.isEmpty() ? null : all.get(0);
	}

	public void addNewImage(ImageObject image) {
		added.add(0, image);
	}

	public void refresh() {
		strip.removeAll();
		for (final ImageObject image : shown()) {
			JButton thumb = new JButton(image.getIcon());
			thumb.setBorder(BorderFactory.createLineBorder(image == selected ? Color.BLUE : Color.LIGHT_GRAY, 2));
			thumb.setContentAreaFilled(false);
			thumb.setAlignmentX(CENTER_ALIGNMENT);
			thumb.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					select(image);
				}
			});
			strip.add(thumb);
			strip.add(Box.createVerticalStrut(4));
		}
		prev.setEnabled(page > 1);
		next.setEnabled(pageSize > 0 && page * pageSize < count);
		strip.revalidate();
		strip.repaint();
	}

	private List<ImageObject> shown() {
		List<ImageObject> all = new ArrayList<ImageObject>(added);
		all.addAll(pageImages);
		return all;
	}

	private void select(ImageObject image) {
		selected = image;
		refresh();
		ImageSelectionEvent e = new ImageSelectionEvent(this, image);
		for (ImageSelectionListener l : new ArrayList<ImageSelectionListener>(listeners)) {
			l.valueChanged(e);
		}
	}
}
