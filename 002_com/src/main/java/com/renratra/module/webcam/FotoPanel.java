/*
 * Captures a still photo from a webcam through the Java Media Framework and hands it as JPEG bytes
 * to a parent panel. Construction picks a capture device, realizes a player and shows its live
 * picture. The button grabs a frame, encodes it and opens a preview dialog. Accepting the preview
 * closes the player, stores the bytes and passes them to the parent's fill. close releases the
 * player when the panel is discarded.
 */
package com.renratra.module.webcam;

import com.renratra.module.gestordocumental.ImagePanel;
import com.renratra.swing.EvoComponentTester;
import com.renratra.swing.dialog.EvoInputDialog;
import com.renratra.swing.dialog.EvoInputDialogListener;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.images.ImageTools;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Manager;
import javax.media.Player;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FotoPanel extends EvoControllablePanel<byte[]>{

	private static final long serialVersionUID = 6114137817852470592L;
	
    /**
     * Holds the last accepted JPEG bytes and is what save returns. It stays null until a preview
     * is confirmed with a parent set.
     */
    private byte[] picture;

	private CaptureDeviceInfo deviceInfo = null;
	private DataSource dataSource = null;
	private Player player = null;

	private final JPanel camPanel = new JPanel();
	private final JButton tirarFotoButton = new JButton("Tirar Foto");
	private final FlowLayout layoutCam = new FlowLayout();
	private EvoInputDialog<Integer> previewDialog;
	private final EvoControllablePanel<byte[]> parent;
	/**
	 * One column that fills the width; the camera row takes the spare height and the button row
	 * only its minimum height.
	 */
	private TableLayout layout = new TableLayout(new double[]{TableLayout.FILL}, new double[]{TableLayout.FILL, TableLayout.MINIMUM});
	
	public FotoPanel(EvoControllablePanel<byte[]> parent){
		this.parent = parent;
		setupComponents();
		setupListeners();
		setupLayout();
	}
	
	private void setupComponents(){
		@SuppressWarnings("rawtypes")
		List devs = CaptureDeviceManager.getDeviceList(new RGBFormat());
		
		// The RGB device lists are only printed; the device actually used comes from the YUV list
		// below.
		for(Object device : devs){
			System.out.println("Checking devices: "+device);
		}

		System.out.println("Checking devices: "+CaptureDeviceManager.getDeviceList(new VideoFormat("rgb")));

		@SuppressWarnings("rawtypes")
		List deviceList = CaptureDeviceManager.getDeviceList(new VideoFormat("yuv"));

		if(!deviceList.isEmpty()){
			System.out.println("Device List not empty!: " + deviceList.size());
			// Uses the first YUV capture device found and ignores any others.
			deviceInfo = (CaptureDeviceInfo)deviceList.get(0);
			System.out.println("Device: " + deviceInfo.getName());
		
			try {
				dataSource = Manager.createDataSource(deviceInfo.getLocator());
				System.out.println("Data source: "+dataSource);
				// createRealizedPlayer blocks until the player is realized, so its visual
				// component is available below. An exception here is logged and leaves player
				// null.
				player = Manager.createRealizedPlayer(dataSource);
				System.out.println("Player: "+player);				
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}

			if(player != null){
				Component visualComponent = player.getVisualComponent();
				camPanel.add(visualComponent);
				player.start();
			}
		}
		
		// Without a working player, the camera area shows a message and the capture button is
		// disabled, so the click handler never runs with a null player.
		if(player == null){
			JLabel label = new JLabel("Webcam não suportada!");
			camPanel.add(label);
			tirarFotoButton.setEnabled(false);
		}
		
	}
	
	private void setupLayout(){
		setLayout(layout);
		camPanel.setLayout(layoutCam);
		add(camPanel, new TableLayoutConstraints(0, 0));
		add(tirarFotoButton, new TableLayoutConstraints(0, 1));
	}
	
	private void setupListeners(){
		tirarFotoButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				FrameGrabbingControl frameGrabber = (FrameGrabbingControl) player.getControl("javax.media.control.FrameGrabbingControl");
				Buffer buf = frameGrabber.grabFrame();

				// A buffer whose format is null produces no image, and the click then ends without
				// a preview. The same happens when conversion or encoding throws.
				if(buf.getFormat() != null){
					try {
						Image img = (new BufferToImage((VideoFormat) buf.getFormat())).createImage(buf);
						// Redrawing into a TYPE_INT_RGB image of the same size gives the JPEG
						// writer an image without an alpha channel.
						BufferedImage buffImg = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
						Graphics2D g =  buffImg.createGraphics();
						g.drawImage(img, null, null);
						
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						ImageIO.write(buffImg,"JPEG",baos);
						baos.close();

						preview(baos.toByteArray());
					}
					catch(Exception ex){
						
					}
				}
			}
		});
	}
	
	private void preview(final byte[] imageData){
        ImagePanel imagePanel = new ImagePanel();
        JScrollPane imageScroll = new JScrollPane(imagePanel);
        imageScroll.getViewport().setSize(640, 480);
        imagePanel.setImage(ImageTools.loadImage(imageData), 4);
        
        previewDialog = new EvoInputDialog<Integer>("Pré-visualização", null, imageScroll, null);
        previewDialog.setPreferredSize(new Dimension(800, 600));
        previewDialog.packAndCenterLater();
        // Only OK acts. With a parent set, it closes the player so the live view stops, keeps the
        // bytes and pushes them to the parent. Closing or cancelling leaves the camera running for
        // another shot.
        previewDialog.addEvoInputDialogListener(new EvoInputDialogListener() {
			
			@Override
			public void onOk() {
				if(parent != null){
					player.close();
					FotoPanel.this.picture = imageData;
					parent.fill(save());
				}
			}
			
			@Override
			public void onClose() {
				
			}

			@Override
			public void onCanceled() {
				
			}
		});
        
        previewDialog.setVisible(true);
	}
	
	/**
	 * Incoming values are ignored; this panel only produces a picture.
	 */
	@Override
	public void fill(byte[] value) {
	}

	@Override
	public byte[] save() {
		return this.picture;
	}
	
	public Player getPlayer(){
		return player;
	}
	
	public static void main(String[] args) throws Exception{
		// Runs the panel on its own with a null parent, so confirming a preview stores nothing.
		FotoPanel panel = new FotoPanel(null);
		EvoComponentTester.test(panel);
	}
	
	/**
	 * Does nothing when no player was created.
	 */
	public void close(){
		if(player != null){
			player.close();
		}
	}
}
