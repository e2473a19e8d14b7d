// Opens the library's example page (example.html) in headless Chromium, once the client's start is done.
// Needs the web application on X3_URL (default http://127.0.0.1:8080/) and the D2FS stand-in running.
const { chromium } = require('playwright-core');

const url = (process.env.X3_URL || 'http://127.0.0.1:8080/') + 'example.html';

/** Runs a test on the example page, then closes the browser. */
async function withPage(run) {
	const browser = await chromium.launch({
		executablePath: process.env.CHROMIUM || '/usr/bin/chromium',
		args: ['--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking',
			'--disable-component-update', '--disable-sync'],
	});
	const page = await browser.newPage();
	// the RPC calls of the page still unanswered (GWT-RPC posts)
	page.calls = 0;
	page.on('request', (request) => { page.calls += request.method() === 'POST' ? 1 : 0; });
	for (const end of ['requestfinished', 'requestfailed']) {
		page.on(end, (request) => { page.calls -= request.method() === 'POST' ? 1 : 0; });
	}
	await page.goto(url);
	// the portal's menu bar comes once the labels are loaded
	try {
		await page.waitForSelector('#menuEdit', { timeout: 30000 });
		await run(page);
	} finally {
		await browser.close();
	}
}

/** Waits, as a user would, until the page has settled: no RPC call unanswered for a moment. */
async function settled(page) {
	for (let quiet = 0; quiet < 3; quiet = page.calls ? 0 : quiet + 1) {
		await page.waitForTimeout(100);
	}
}

/** In the browse dialog, its lists settled at each step: Projects in the tree, then the folders' rows, one in another. */
async function openFolders(page, browse, ...folders) {
	await settled(page);
	await page.click(`${browse} .x-tree3-node-text:text-is("Projects")`);
	for (const folder of folders) {
		await settled(page);
		await page.dblclick(`${browse} .x-grid3-row:has-text(${JSON.stringify(folder)})`);
	}
	await settled(page);
}

/** Waits for a line under the buttons holding the text, and returns all the lines. */
async function result(page, text) {
	await page.waitForSelector(`#example-result div:has-text(${JSON.stringify(text)})`, { timeout: 10000 });
	return page.innerText('#example-result');
}

/** Moves a column to or from the shown ones in the columns dialog (of the widget's menu), then OK. */
async function toggleColumn(page, widget, label) {
	await page.click(`${widget} .x-panel-header .x-tool`);
	await page.click('#customize-menuItem');
	const dialog = '.x-window:has-text("Customize columns")';
	await page.waitForSelector(`${dialog} #column-picker .x-combo-list-item:has-text("Title")`);
	await page.click('#type-comboBox-input');
	await page.keyboard.press('ArrowDown');
	await page.click('.x-combo-list-item:visible:has-text("Document")');
	await page.dblclick(`${dialog} .x-combo-list-item:has-text("${label}")`);
	await page.click(`${dialog} button:has-text("OK")`);
}

/** OK on the example dialog, its name filled: the line of the values handed to the IDialog. */
async function values(page) {
	await page.fill('#object_name input', 'Apollo plan');
	await page.click('.x-window:has-text("New document") button:has-text("OK")');
	return result(page, 'dialog buttonOk');
}

module.exports = { withPage, result, settled, openFolders, toggleColumn, values };
