/*
 * A window that shows one slice of a multi-slice ImagePlus at a time and lets the user step
 * through the slices or animate them. The constructor adds a vertical scrollbar on the east side
 * and a two-row button panel at the south, and wires each button to nextSlice, previousSlice,
 * stopAnimation, a speed method, or a low-priority thread running one of the animation loops.
 * Those paths share the slice field, the animated flag and animationSpeed. Each change reaches the
 * image through showSlice and is then mirrored into the scrollbar and frame counter by
 * updateSliceSelector. Animation loops run until animated is cleared, either by stopAnimation or
 * by pressing a play button while a loop is running.
 */
package geva.gui;

import geva.DICOM;
import geva.ImagePlus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/** A Frame for display and animation an ImagePlus in an standard ImageWindow (swing components) */
public class StackWindow extends ImageWindow implements Runnable, AdjustmentListener {
	/**
	 * Delay in milliseconds slept between animation frames. The label shows 1000 / delay frames
	 * per second with integer division, so 70 ms appears as 14 f/sec; plus_speed and minus_speed
	 * keep it between 22 and 999 ms.
	 */
	private long animationSpeed = 70;
	protected Scrollbar sliceSelector;
	/**
	 * Each thread reference is set back to null right after its thread starts, so loops are
	 * stopped through the animated flag.
	 */
	public Thread play_F; // single forward pass
	public Thread play;   // endless loop
	public Thread play_z = null;   // single backward pass

	/**
	 * Direction passed to startAnimation_nur_einDurchlauf: VORWERDS steps slice up by one each
	 * frame, RUECKWERDS steps it down.
	 */
	private final int VORWERDS = 1;
	private final int RUECKWERDS = -1;

	protected JToggleButton vorwB;
	protected JToggleButton zuruckB;
	protected JToggleButton stopB;
	protected JToggleButton playB;

	protected JToggleButton minus;
	protected JToggleButton plus;

	protected JToggleButton playB_schleife_zurueck;
	protected JToggleButton playB_schleife_forwerds;

	protected TextField counterLabel;
	protected TextField speedLabel;

	Border border1;
	Border border2;

	/**
	 * Added to the 24-pixel button edge; with 0 every player button is 24x24.
	 */
	int zugabe = 0;
	/**
	 * True while an animation loop runs; each loop re-tests it every frame, and a play call that
	 * finds it set clears it and returns instead of starting a second loop.
	 */
	boolean animated = false;
	/**
	 * Set only by close; it lets run return after being notified.
	 */
	protected boolean done;
	protected Panel multiframePlayerPane;
	protected Panel multiframePlayerPane_oben;
	protected Panel multiframePlayerPane_unten;
	/**
	 * Current 1-based slice shared by the scrollbar listener, the step methods, the animation
	 * loops and run; it can briefly hold 0 or nSlices + 1, which showSlice ignores.
	 */
	protected int slice;
	int nSlices;
	private int animation_richtung = VORWERDS;



	/** Open a new window to display the specified ImagePlus */
	public StackWindow(ImagePlus imp) {
		this(imp, new ImageCanvas(imp));
	}

	/** Open a new window to display the specified ImagePlus and ImageCanvas */
	public StackWindow(ImagePlus imp, ImageCanvas ic) {
		super(imp, ic);

		this.imp = imp;
		this.ic = ic;

		multiframePlayerPane = new Panel ();
		multiframePlayerPane.setLayout(new GridLayout (2,1,1,1));

		multiframePlayerPane.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		multiframePlayerPane.setSize(300, 50);

		multiframePlayerPane_oben = new Panel ();
		multiframePlayerPane_oben.setLayout(new FlowLayout (FlowLayout.LEFT,2,1));
		multiframePlayerPane_oben.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);

		multiframePlayerPane_unten = new Panel ();
		multiframePlayerPane_unten.setLayout(new FlowLayout (FlowLayout.LEFT,2,1));
		multiframePlayerPane_unten.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);

		// nSlices is assigned only here, so the counter, the scrollbar range and every loop bound
		// use the stack size read at construction.
		nSlices = imp.getStackSize();

		vorwB = new JToggleButton ();
		vorwB.addItemListener(new DummyPlayerToggleButtonListener());
		vorwB.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		vorwB.setIcon(new ImageIcon(StackWindow.class.getResource("images/vorwerdsPlayer.gif")));

		zuruckB = new JToggleButton ();
		zuruckB.addItemListener(new DummyPlayerToggleButtonListener());
		zuruckB.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		zuruckB.setIcon(new ImageIcon(StackWindow.class.getResource("images/zurueckPlayer.gif")));


		stopB = new JToggleButton ();
		stopB.addItemListener(new DummyPlayerToggleButtonListener());
		stopB.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		stopB.setIcon(new ImageIcon(StackWindow.class.getResource("images/stopPlayer.gif")));

		playB = new JToggleButton ();
		playB.addItemListener(new DummyPlayerToggleButtonListener());
		playB.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		playB.setIcon(new ImageIcon(StackWindow.class.getResource("images/playPlayer.gif")));


		minus = new JToggleButton ();
		minus.addItemListener(new DummyPlayerToggleButtonListener());
		minus.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		minus.setIcon(new ImageIcon(StackWindow.class.getResource("images/minus1.gif")));


		plus = new JToggleButton ();
		plus.addItemListener(new DummyPlayerToggleButtonListener());
		plus.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		plus.setIcon(new ImageIcon(StackWindow.class.getResource("images/plus1.gif")));


		playB_schleife_zurueck = new JToggleButton ();
		playB_schleife_zurueck.addItemListener(new DummyPlayerToggleButtonListener());
		playB_schleife_zurueck.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		playB_schleife_zurueck.setIcon(new ImageIcon(StackWindow.class.getResource("images/playPlayer_1schleife_zurueck.gif")));


		playB_schleife_forwerds = new JToggleButton ();
		playB_schleife_forwerds.addItemListener(new DummyPlayerToggleButtonListener());
		playB_schleife_forwerds.setPreferredSize(new Dimension(24+zugabe,24+zugabe));
		playB_schleife_forwerds.setIcon(new ImageIcon(StackWindow.class.getResource("images/playPlayer_1schleife_vorwerds.gif")));

		border1 = new EtchedBorder (EtchedBorder.RAISED,Color.white,new Color(134,134,134));
		border2 = new EtchedBorder (EtchedBorder.RAISED,Color.white,new Color(134,134,134));

		// The counter starts at 1 because the constructor ends by showing slice 1 unless it
		// restores another slice.
		counterLabel = new TextField("Frame: " + 1 + "/" + nSlices);
		counterLabel.setFont(this.getFont());
		counterLabel.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		counterLabel.setForeground(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);


		// Integer division: 1000 / 70 gives the initial label "14 f/sec".
		speedLabel = new TextField(1000 / animationSpeed + " f/sec");
		speedLabel.setFont(this.getFont());
		speedLabel.setBackground(DICOM.COLOR_VOR_DRIVE_OF_BACKGROUND);
		speedLabel.setForeground(DICOM.COLOR_VOR_DRIVE_OF_TEXT_ON_IMAGE);

		int width=120;
		int hight=24;
		counterLabel.setSize(new Dimension(width,hight));
		speedLabel.setSize(new Dimension(75,hight));

		System.out.println("StackWindow:"+imp.getTitle());

		// With minimum 1, visible amount 1 and maximum nSlices + 1, AWT lets the value reach
		// maximum minus visible, so the scrollbar spans exactly 1..nSlices; for 5 slices the
		// maximum is 6 and the top value is 5.
		sliceSelector = new Scrollbar(Scrollbar.VERTICAL, 1, 1, 1, nSlices+1);
		super.add(sliceSelector, BorderLayout.EAST);

		multiframePlayerPane_oben.add(vorwB);
		multiframePlayerPane_oben.add(zuruckB);
		multiframePlayerPane_oben.add(stopB);
		multiframePlayerPane_oben.add(playB);
		multiframePlayerPane_oben.add(playB_schleife_zurueck);
		multiframePlayerPane_oben.add(playB_schleife_forwerds);
		multiframePlayerPane_oben.add(counterLabel);

		multiframePlayerPane_unten.add(minus);
		multiframePlayerPane_unten.add(speedLabel);
		multiframePlayerPane_unten.add(plus);

		multiframePlayerPane.add(multiframePlayerPane_oben);
		multiframePlayerPane.add(multiframePlayerPane_unten);
		super.add(multiframePlayerPane, BorderLayout.SOUTH);


		// Each action listener acts only when the event came from its own button.
		plus.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JToggleButton) e.getSource()).equals(plus)) {

							plus_speed();
						}

					}
				});


		minus.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {

						if (((JToggleButton) e.getSource()).equals(minus)) {
							minus_speed();
						}



					}
				});


		vorwB.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JToggleButton) e.getSource()).equals(vorwB)) {
							nextSlice();
						}

					}
				});

		zuruckB.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {
						if (((JToggleButton) e.getSource()).equals(zuruckB)) {

							previousSlice();
						}

					}
				});


		stopB.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {

						if (((JToggleButton) e.getSource()).equals(stopB)) {
							stopAnimation ();
						}

					}
				});

		playB.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {

						if (((JToggleButton) e.getSource()).equals(playB)) {


							play = null;
							// The endless loop runs on its own thread so the event thread stays
							// free to handle the stop button and further clicks while frames
							// advance.
							play = new Thread () {

										public void run() {
											startAnimation();

											System.out.println ("-----------------------+++++play thread gestartet+++++++++++++--------------");
											SwingUtilities.invokeLater (new Runnable() {
													public void run() {}
														});
										}

									};

							play.setPriority(Thread.MIN_PRIORITY);
							play.start();
							play = null;
						}

					}
				});


		playB_schleife_zurueck.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {

						if (((JToggleButton) e.getSource()).equals(playB_schleife_zurueck)) {

							play_z = new Thread () {

										public void run() {

											// A backward pass started at 0 restarts past nSlices,
											// so the first decrement shows slice nSlices.
											if (slice == 0)
											{
												slice = nSlices + 1;
											}
											startAnimation_nur_einDurchlauf(RUECKWERDS);

											SwingUtilities.invokeLater (new Runnable() {
														public void run() {}
													});

										}

									};

							play_z.setPriority(Thread.MIN_PRIORITY);
							play_z.start();
							play_z = null;

						}

					}
				});

		playB_schleife_forwerds.addActionListener(new ViewerPlayerButtonListener() {
					public void actionPerformed(ActionEvent e) {

						if (((JToggleButton) e.getSource()).equals(playB_schleife_forwerds)) {

							play_F = new Thread () {

										public void run() {

											// A forward pass started on the last slice restarts
											// from 0, so the first increment shows slice 1.
											if (slice == nSlices)
											{
												slice = 0;
											}


											startAnimation_nur_einDurchlauf(VORWERDS);

											SwingUtilities.invokeLater (new Runnable() {
														public void run() {}
													});

										}

									};

							play_F.setPriority(Thread.MIN_PRIORITY);
							play_F.start();
							play_F = null;

						}

					}
				});



		sliceSelector.addAdjustmentListener(this);
		// Paging moves about a tenth of the stack: 25 slices give a block of 2, while 5 slices
		// give 0, which is raised to 1.
		int block = nSlices / 10;
		if (block < 1) block = 1;
		sliceSelector.setUnitIncrement(1);
		sliceSelector.setBlockIncrement(block);
		// The image's current slice is remembered, slice 1 is shown, and the remembered slice is
		// restored only when it lies in 2..nSlices; the field keeps the remembered value even when
		// it is out of range.
		slice = imp.getCurrentSlice();
		imp.setSlice(1);
		if (slice>1 && slice<=nSlices)
			imp.setSlice(slice);
	}






	/** Returns the ImagePlus belonging to this window. */
	public ImagePlus getImagePlus() {
		return imp;
	}

	/** Returns this windows ImageCanvas. */
	public ImageCanvas getCanvas() {
		return ic;
	}

	/**
	 * Ignores scrollbar events while the inherited running flag is set. Otherwise it stores the
	 * raw scrollbar value in slice, clamps a copy to 1..nSlices, and shows it and updates the
	 * counter.
	 */
	public synchronized void adjustmentValueChanged(AdjustmentEvent e) {
		if (!running) {
			slice = sliceSelector.getValue();
			int n = 1;
			n = slice;
			if (n < 1)
				n = 1;
			if (n > nSlices)
				n = nSlices;
			showSlice(n);
			updateSliceMonitor(n);

		}
	}



	/**
	 * If the superclass declines to close, nothing is stopped and false is returned. Otherwise any
	 * animation is stopped, and done is set and notified so a thread waiting in run wakes and
	 * returns.
	 */
	public boolean close() {
		if (!super.close())
			return false;
		// A running animation ends with the window.
		kill();
		synchronized(this) {
			done = true;
			notify();
		}
		return true;
	}

	/**
	 * Indices outside 1..nSlices are ignored, so the transient values 0 and nSlices + 1 used by
	 * the step and loop methods leave the current image unchanged.
	 */
	public synchronized void showSlice(int index) {
		if (index>=1 && index<=nSlices)  {
			imp.setSlice(index);
		}
	}



	/**
	 * Reads the slice back from the image instead of using the field, so the scrollbar and counter
	 * show what is actually displayed even when showSlice ignored an out-of-range index.
	 */
	public void updateSliceSelector() {
		if (sliceSelector.getMaximum()!=nSlices+1)
			sliceSelector.setMaximum(nSlices+1);
		sliceSelector.setValue(imp.getCurrentSlice());
		updateSliceMonitor(imp.getCurrentSlice());
	}

	public void updateSliceMonitor(int n) {

		counterLabel.setText("Frame: " + n  + "/" + nSlices);

	}


	/**
	 * Waits until notified. On each wake it returns if done is set; otherwise it applies a pending
	 * positive slice to the image and resets slice to 0.
	 */
	public void run() {
		while (!done) {
			synchronized(this) {
				try { wait(); } catch(InterruptedException e) {}
			}
			if (done) return;
			if (slice>0) {
				int s = slice;
				slice = 0;
				if (s!=imp.getCurrentSlice())
					imp.setSlice(s);
				  System.out.println("slice:" + s);


			}
		}
	}




/**
 * Clearing animated makes any running loop exit after its current sleep; the thread references and
 * the garbage collector call do not end a loop themselves.
 */
void stopAnimation () {
	animated = false;

	if (play != null) {
		try {
			play = null;
		} catch (Exception ei) {
			ei.printStackTrace();
		}
	}


	if (play_z != null) {
		try {
			play_z = null;
		} catch (Exception ei) {
			ei.printStackTrace();
		}
	}

	if (play_F != null) {
		try {
			play_F = null;
		} catch (Exception ei) {
			ei.printStackTrace();
		}
	}


	System.gc();
}





/**
 * Stops any animation through kill before the superclass finalization.
 */
public void finalize () throws Throwable {
	System.out.println ("++++++++++++++++ finalize in imageStack");
	kill ();
	try {
		// the thread reference is already released, so this only throws and is ignored
		Thread animationThread = null;
		animationThread.interrupt();
	} catch (Exception ei) {}
	super.finalize();
	notify();
}


/**
 * Prints any exception from stopAnimation instead of throwing it, so close and finalize carry on.
 */
void kill () {
	try {
		stopAnimation ();
	} catch (Exception ei) {ei.printStackTrace();}
}

/**
 * A call made while a loop is running only clears animated, which ends that loop. Otherwise it
 * loops until animated is cleared, stepping slice up and wrapping after nSlices: with 3 slices it
 * shows 1, 2, 3, 1, 2, and so on, syncing the scrollbar and sleeping animationSpeed ms per frame.
 */
void startAnimation () {
	if(animated)
	{
		animated = false;
		return;
	}
	// unlimited animation
	animated = true;
	while (animated) {

		try {
			slice ++;
			if (slice > nSlices) {

				slice = 1;

			}
			showSlice (slice);

			int n = 1;
			n = slice;
			if (n < 1)
				n = 1;
			if (n > nSlices)
				n = nSlices;
			System.out.println ("++++++++startAnimation()--------leuft---+++*******");
			updateSliceSelector ();
			// zwischenzeit haelt an, hier einstellbar
			try {(Thread.currentThread()).sleep (animationSpeed);	} catch (Exception e) {e.printStackTrace();}

			try {(Thread.currentThread()).yield (); } catch (Exception e) {e.printStackTrace();}

		} catch (Exception e) {e.printStackTrace(); }

	}
}

/**
 * A single pass in one direction that stops itself at the end of the stack; it toggles like
 * startAnimation. Forward with 3 slices from 0 shows 1, 2, 3, then 4 is clamped to 3 and
 * stopAnimation ends the loop. Backward from 4 shows 3, 2, 1, then 0 is ignored by showSlice and
 * -1 is clamped to 0 before stopping, so a later backward press maps 0 to nSlices + 1 and starts
 * again from the top.
 */
void startAnimation_nur_einDurchlauf (int temp_animation_richtung) {


	if(animated)
	{
		animated = false;
		return;
	}

	animated = true;
	while (animated) {

		try {

			// The direction is stored in the field on every frame, so it reflects the pass in
			// progress.
			this.animation_richtung = temp_animation_richtung;

			if(this.animation_richtung == VORWERDS) {
				slice ++;

				if (slice > nSlices) {

					slice = nSlices;
					stopAnimation ();

				}
			}
			else
			{
				slice --;
				if (slice < 0) {

					slice = 0;
					stopAnimation ();

				}



			}
			showSlice (slice);
			int n = 1;
			n = slice;
			if (n < 1)
				n = 1;
			if (n > nSlices)
				n = nSlices;
			updateSliceSelector ();
			try {(Thread.currentThread()).sleep (animationSpeed);	} catch (Exception e) {e.printStackTrace();}
			try {(Thread.currentThread()).yield (); } catch (Exception e) {e.printStackTrace();}

		} catch (Exception e) {}

	}
}

// increases visualization speed
synchronized void plus_speed () {
	// Raises the rate by one frame per second and derives the new delay from it. From 70 ms the
	// rate 1000 / 70 = 14 becomes 15 and the delay becomes 1000 / 15 = 66 ms, labelled "15 f/sec".
	// At 23 ms the rate 43 becomes 44 and the delay 22 ms, after which further presses return
	// early.
	int temp_pvisuel_out = 14;

	// This local shadows the field and holds the candidate delay; the field itself is always
	// reached through this.
	long animationSpeed = 70; // from initial
	if (this.animationSpeed <= 22 ) {
		return;
	}
	else {

		temp_pvisuel_out = (int)(1000 / this.animationSpeed);

		temp_pvisuel_out ++;
		String showGeschwindigkeitString = null;

		if ( temp_pvisuel_out >= 46 ) {
			return;
		}

		System.out.println ("");
		System.out.println ("-----------------------------------------------------------");
		System.out.println ("plus_speed():  temp_pvisuel_out=" + temp_pvisuel_out);

		long entryAnimationspeed =  this.animationSpeed ;

		animationSpeed = 1000 / temp_pvisuel_out;

		if (entryAnimationspeed == animationSpeed) {// unveraendert, selbe speed mit temp_pvisuel_out auch schon erreicht
			temp_pvisuel_out ++;
			if ( temp_pvisuel_out > 46 ) { return; }
			this.animationSpeed = 1000 / temp_pvisuel_out;
			temp_pvisuel_out = Math.round(1000 / this.animationSpeed);

		}
		else if( this.animationSpeed <  animationSpeed ) {
			temp_pvisuel_out ++;
			temp_pvisuel_out ++;
			if ( temp_pvisuel_out > 46 ) { return; }
			this.animationSpeed = 1000 / temp_pvisuel_out;
			temp_pvisuel_out = Math.round(1000 / this.animationSpeed);
		}else {
			this.animationSpeed = animationSpeed;
		}

		System.out.println ("plus_speed():  animationSpeed=" + this.animationSpeed);

		System.out.println ("-----------------------------------------------------------");
		System.out.println ("");
		showGeschwindigkeitString = temp_pvisuel_out + " f/sec";
		speedLabel.setText(showGeschwindigkeitString);
	}
}

// decreases visualization speed
synchronized void minus_speed () {
	// Lowers the rate by one frame per second. From 70 ms the rate 14 becomes 13 and the delay
	// becomes 1000 / 13 = 76 ms, labelled "13 f/sec". From 500 ms the rate 2 becomes 1, the delay
	// 1000 is clamped to 999, and the next press returns early because the rate would drop to 0.
	int temp_pvisuel_out = 14;

	long animationSpeed = 70;

	temp_pvisuel_out = (int)(1000 / this.animationSpeed);
	temp_pvisuel_out --;
	String showGeschwindigkeitString = null;
	System.out.println ("");
	System.out.println ("-----------------------------------------------------------");
	System.out.println ("minus_speed():  temp_pvisuel_out=" + temp_pvisuel_out);

	if ( (this.animationSpeed > 1000) | (temp_pvisuel_out < 1)  ) {
		return;
	}
	else {
		long entryAnimationspeed =  this.animationSpeed ;

		animationSpeed = 1000 / (temp_pvisuel_out);

		if (entryAnimationspeed == animationSpeed) {// unveraendert, selbe speed mit temp_pvisuel_out auch schon erreicht
			if ( --temp_pvisuel_out < 1 ) { return; }
			this.animationSpeed = 1000 / (temp_pvisuel_out);

		}
		else if ( entryAnimationspeed >  animationSpeed) {
			--temp_pvisuel_out;
			if ( --temp_pvisuel_out < 1 ) { return; }

			animationSpeed = 1000 / temp_pvisuel_out;

			if ( entryAnimationspeed == animationSpeed) {
				if ( --temp_pvisuel_out < 1 ) { return; }
				this.animationSpeed = 1000 / temp_pvisuel_out;

			}
			else if ( entryAnimationspeed >  animationSpeed) {
				--temp_pvisuel_out;
				if ( --temp_pvisuel_out < 1 ) { return; }
				animationSpeed = 1000 / temp_pvisuel_out;

			}
			else {
				this.animationSpeed = animationSpeed;
			}

		}
		else {
			this.animationSpeed = animationSpeed;
		}

		System.out.println ("minus_speed():  animationSpeed=" + this.animationSpeed);

		System.out.println ("-----------------------------------------------------------");
		System.out.println ("");

		// Keeps the delay within 1..999 ms whatever branch produced it.
		if(this.animationSpeed > 999) this.animationSpeed = 999;
		if(this.animationSpeed <= 0) this.animationSpeed = 1;

		// Caps the shown rate at 48 with the matching short delay of 22 ms.
		if ( temp_pvisuel_out >= 48 ) {
			this.animationSpeed = 22;
			temp_pvisuel_out = 48;
		}
		showGeschwindigkeitString = temp_pvisuel_out + " f/sec";
		speedLabel.setText(showGeschwindigkeitString);
	}

}

/**
 * Steps forward one slice. From the last slice it moves to nSlices + 1, which showSlice ignores,
 * so the image stays on the last slice; the next press sees slice > nSlices and sets it back to
 * nSlices. With 3 slices the presses at the end alternate between 4 and 3.
 */
void nextSlice() {

	if( this.slice > nSlices) {
		this.slice = nSlices;
	}else {

		this.slice++;
	}

	showSlice (this.slice);
	int n = 1;
	n = this.slice;
	if (n < 1)
		n = 1;
	if (n > nSlices)
		n = nSlices;
	counterLabel.setText("Frame: " + n  + "/" + nSlices);
	// Overwrites the counter with the slice the image actually shows and moves the scrollbar to
	// match.
	updateSliceSelector();
}



/**
 * Steps back one slice. From slice 1 it moves to 0, which showSlice ignores; the next press sees
 * slice < 1 and sets it back to 1. The counter and scrollbar are then taken from the image, as in
 * nextSlice.
 */
void previousSlice() {

	if( this.slice < 1) {
		this.slice = 1;
	}else {

		this.slice--;
	}

	showSlice (this.slice);
	int n = 1;
	n = this.slice;
	if (n < 1)
		n = 1;
	if (n > nSlices)
		n = nSlices;
	counterLabel.setText("Frame: " + n  + "/" + nSlices);
	updateSliceSelector();
}

}
