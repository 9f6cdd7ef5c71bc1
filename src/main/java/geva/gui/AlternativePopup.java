/*
 * A heavyweight popup menu that hides itself once the mouse has left it. The mouse adapter sets
 * the drin flag on enter and exit, and setVisible(false) is ignored while drin is true. Showing
 * the popup starts a low-priority thread that, while the popup is visible, checks every two
 * seconds on the event thread whether to close it.
 */
package geva.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;

public class AlternativePopup extends JPopupMenu  implements Runnable{

  Border border;
  /**
   * Reference to the watcher thread; startThread only creates one while this is null, and
   * stopThread merely clears it without stopping the thread.
   */
  Thread internalThread = null;
  private boolean drin = false;

  public AlternativePopup() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void jbInit() throws Exception {
    border = BorderFactory.createMatteBorder(1, 1, 1, 1, Color.white);
    this.setBorder(border);
    this.setLightWeightPopupEnabled(false);
    this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
    this.addMouseListener(new AlternativePopup_this_mouseAdapter(this));

  }


  public boolean isDrin() {
    return drin;
  }

  public void Drin(boolean drin) {
    this.drin = drin;
  }



  void startThread() {

    if (internalThread == null) {
      internalThread = new Thread(this);
      internalThread.setPriority(Thread.MIN_PRIORITY);

      internalThread.start();
    }
  }

  public void stopThread() {
    internalThread = null;
  }

  public void setInactiv(){
    this.stopThread();
    System.out.println("call ----setInactiv()----:");
  }


  public void setActiv(){
    this.startThread();
    System.out.println("call ----setActiv()----:");
  }


  /**
   * A hide request while the mouse is inside leaves the popup open; the watcher then hides it once
   * the mouse has left.
   */
  public void setVisible(boolean b) {
    System.out.println(this.getLabel()+"call ---setVisible()----:" + b);

    if(b==true) {

      this.startThread();

      super.setVisible(b);

    } else {
      if(isDrin()){
        System.out.println("In "+this.getLabel()+" befindet sich noch der Maus");

      } else {
        System.out.println(this.getLabel()+ " soll zu gemachtwerden!");

        super.setVisible(b);

        this.stopThread();

      }
    }

  }



  public void finalize()  throws Throwable {
    this.stopThread();
    this.allKill();
    super.finalize();
  }

  /**
   * startThread does nothing here if a watcher reference is already held.
   */
  public void show(Component invoker, int x, int y) {
      super.show( invoker, x, y);
      this.startThread();

  }


  /**
   * invokeAndWait blocks this watcher thread until the check has run on the event thread; its
   * InterruptedException or InvocationTargetException is passed on through throws Exception.
   */
  private void controllToClose() throws Exception {
    System.out.println(this.getLabel()+": controllToClose() l\u00e4uft noch, drin="+drin);
    // Closes only a visible popup that the mouse has left, on the event thread that changes both.
    EventQueue.invokeAndWait(() -> {
      if(drin == false && this.isVisible()) {
        this.setVisible(false);
      }
    });

  }

  public void run(){
    // every two seconds, close the popup once the mouse has left it
    while(this.isVisible()) {
      try {
        // An interrupt only prints a trace; the loop carries on.
        Thread.sleep(2000);
      }catch (InterruptedException e) {
          e.printStackTrace();
      }
      try {
        Thread.yield();
      }catch (Exception e) {
        e.printStackTrace();
      }
      try {
        this.controllToClose();
      }catch (Exception e) {
        e.printStackTrace();
      }finally {
        // Clearing the reference after each pass lets a later show start another thread, while
        // this loop ends only once the popup is invisible.
        try {
          this.stopThread();
        } catch (Exception e23) {
        }
      }
    }
  }

  void this_mouseEntered(MouseEvent e) {
    this.Drin(true);
    System.out.println(this.getLabel()+": Action Adapter:mouseEntered, noch in dem Popup drin");
  }

  void this_mouseExited(MouseEvent e) {
    System.out.println(this.getLabel()+": Action Adapter:mouseExited, Popup"+
                 "wurde verlassen");
    this.Drin(false);
  }


 void allKill() {

   try {
     Component component;
     int count=this.getComponentCount();

     for(int i=0; i<count; i++) {
       component=this.getComponent(i);
       component=null;
     }
   }catch(Exception e){
     e.printStackTrace();
   }
 }

 public void killIt(){
   allKill();
   this.stopThread();
 }

}
